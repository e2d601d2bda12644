public final class GameScreen extends ScriptedScene {

  public static int currentState = -1;

  private static int pendingState = -1;

  private static int previousState = -1;

  private static boolean enterPending;
  private static boolean exitPending;
  private static boolean sceneTransition;

  private static int sceneIndex;
  private static int[] sceneStack = new int[5];
  private static int delayCounter;
  private static int[] bonusTable2;
  private static int[] betValues;
  private static int lives;

  private static int rotationIndex;

  private static boolean inputLocked;
  private static int elapsedTicks;

  private static boolean isActive;

  private static int cacheLimit = 204800;

  private static boolean exitRequested = false;

  private static int coinCount;

  private static int[] clipXs;

  private static int[] cardValues2;

  private static int[] tempBuffer;

  private static int clipDepth;

  private static int helpTab;

  private static boolean chatEnabled;

  private static String playerName;

  private static boolean exitRequested2;

  private static byte[] cheatCode;

  private static int animFrame;

  private static boolean announcing;

  public static Sprite[] sprites2;

  public static Sprite[] fonts;

  private static boolean altLanguage;

  private static boolean canUndo;

  private static int[] slotCounts;

  private static int[] cellWidths;

  private static int[] cellHeights;

  private static String[] itemLabels;

  private static int[] cellFlags;

  private static int[] colY;

  private static int[] colWidths;

  private static boolean flagAb;

  private static int keyLimit;

  public static int difficulty2;

  private static int arrowX;

  private static int arrowY;

  private static int offsetX2;

  private static int offsetY2;

  private static int activeFlag;

  private static int anchorY;

  private static int cursorRow;

  private static int cursorCol;

  private static boolean isAnimating;

  private static int menuId;

  private static boolean isIntroShown;

  private static int helpPage;

  private static boolean choiceArmed;

  private static int focusItem;

  public static byte[] saveData;

  private static boolean saveDirty;

  private static int currentLevel;

  private static String[] fileNames;

  private static byte[] decodeTable;

  public static boolean soundEnabled;

  private static boolean configured;

  private static void runSettingsScreen(int param) {
    switch (param) {
      case 0:
        resetAllItems(false);
        renderScreen(11);

        menuId = 32;
        if (announcing) {
          menuId = 33;
        }
        resetItem(menuId, 0, 4, true);

        setText(menuId, 1, GameUtil.format(GameUtil.getText(2593), decodeTable[currentLevel]));

        if (!announcing)
        {
          applyItem(menuId, 12, hasSavedGame());
          applyItem(menuId, 17, false);
        }
        else
        {
          setBlockSize(menuId, 0);
          setTextX(menuId, 0, 139);
        }
        if (difficulty2 != 6 || !announcing) {
          applyItem(menuId, 2, true);
        } else applyItem(menuId, 2, false);
        if (difficulty2 != 6 || !announcing) {
          applyItem(menuId, 7, true);
        } else applyItem(menuId, 7, false);
        applyItem(menuId, 8, false);
        setResetFlag(menuId, 8, false);
        if (!announcing) {
          if (isIntroShown)
          {
            selectItem(menuId, 12);
            int top = offsetY;
            selectItem(menuId, 13);
            int gap = offsetY - top << 1;
            int shift = gap / 3;
            selectItem(menuId, 12);
            setOffsetY(menuId, 12, offsetY + shift);
            isIntroShown = false;
          }
          setOffsetX(menuId, 12, 120);
          setOffsetX(menuId, 14, 120);
        }

        applyItem(menuId, 15, false);
        applyItem(menuId, 13, false);
        setFrameB(menuId, 4, soundEnabled);
        setFrameB(menuId, 5, configured);
        setFrameB(menuId, 6, saveData[1] != 0);
        setFrameB(menuId, 7, saveData[4] != 0);
        setResetFlag(menuId, 15, false);
        setResetFlag(menuId, 13, false);

        setFocus(menuId, 4);
        setResetFlag(menuId, 7, (difficulty2 != 6) || (!announcing));
        if (!announcing) {
          setResetFlag(menuId, 12, hasSavedGame());

          setResetFlag(menuId, 17, false);
        }
        setResetFlag(menuId, 10, exitRequested2);

        setResetFlag(menuId, 10, exitRequested2);
        return;
      case 1:
        resetAllItems(false);
        return;
      case 2:
        int compId = getFocusValue(menuId);
        boolean flag;
        switch (compId) {
          case 4:
            selectItem(menuId, focusItem);

            soundEnabled = useFrameB;

            if (soundEnabled) {
              SoundPlayer.stopAll();
              SoundPlayer.flush();
              SoundPlayer.flush();
            }
            if (soundEnabled) {
              playSound(1);
            }
            flag = useFrameB;
            saveData[2] = (byte)(flag ? 1 : 0);
            saveDirty |= true;
            break;
          case 5:
            selectItem(menuId, focusItem);

            configured = useFrameB;

            if (!configured)
            {
              SoundPlayer.stopAll();
              SoundPlayer.flush();
              SoundPlayer.flush();
            } else {
              int soundId;

              if (announcing) {
                soundId = 30;
              } else {
                soundId = 16;
              }
              startSound(soundId);
            }
            flag = useFrameB;
            saveData[3] = (byte)(flag ? 1 : 0);
            saveDirty |= true;
            break;
          case 6:
            selectItem(menuId, focusItem);
            flag = useFrameB;
            saveData[1] = (byte)(flag ? 1 : 0);
            saveDirty |= true;

            if (soundEnabled) {
              playSound(1);
            }
            if (saveData[1] != 0)
            {
              GameUtil.vibrate(200);
            }
            break;
          case 7:
            selectItem(menuId, focusItem);
            flag = useFrameB;
            saveData[4] = (byte)(flag ? 1 : 0);
            saveDirty |= true;

            if (soundEnabled) {
              playSound(1);
            }
            break;
          case 8:
            if (soundEnabled) {
              playSound(1);
            }
            previousState = currentState;
            pendingState = 15;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          case 13:
            if (soundEnabled) {
              playSound(1);
            }
            previousState = currentState;
            pendingState = 54;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;

            break;
          case 14:
            previousState = currentState;
            pendingState = 3;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;

            if (configured)
            {
              startSound(16);
            } else
              if (soundEnabled) {
                playSound(1);
              }
            break;
          case 3:
            if (soundEnabled) {
              playSound(0);
            }
            queueScene(true, true);
            break;
          case 15:
            if (soundEnabled) {
              playSound(1);
            }
            altLanguage = true;
            previousState = currentState;
            pendingState = 45;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          case 10:
            previousState = currentState;
            pendingState = 19;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          case 17:
            if (soundEnabled) {
              playSound(1);
            }
            GameUtil.openUrl("http://login.example/live/login/index");
            break;
          case 12:
            if (soundEnabled) {
              playSound(1);
            }
            showPopup(11, 8, true);

            break;
          default:
            break;
        }
        // Typing the hidden key sequence unlocks option 10 of the settings menu.
        if ((!hasPaymentOption()) &&
          (!exitRequested2))
        {
          int keyCode;

          if ((keyCode = GameUtil.getPressedKey()) != -1) {
            if (keyCode == cheatCode[animFrame]) {
              animFrame++;
            } else {
              animFrame = 0;
            }
          }
          if (animFrame == cheatCode.length) {
            if (!isPaymentAvailable()) {
              exitRequested2 = true;
              applyItem(32, 10, true);
              applyItem(32, 11, true);
              setResetFlag(32, 10, true);

              startAnimation();
            }

            animFrame = 0;
          }
        }
        break;
      case 3:
        break;
      default:
        return;
    }
  }

  private static boolean isStateOne() {
    if (previousState == 1) {
      return true;
    }

    return false;
  }

  private static void runLevelSelectScreen(int stateFlag)
  {
    switch (stateFlag) {
      case 0:
        resetAllItems(false);
        for (int i = 0; i < 12; i++) {
          boolean flag = i < 1;

          applyItem(98, i + 3, flag);
          applyItem(98, i + 3 + 12, flag);
          applyItem(98, i + 3 + 24, flag);

          if (flag) {
            setTextId(98, i + 3 + 24, 2609 + decodeTable[i]);
          }
          selectItem(98, i + 3 + 12);
          ScriptedScene.visible = flag;
          if (flag) {
            ScriptedScene.textX = decodeTable[i];
          }
          encodeItem(98, i + 3 + 12);
        }

        applyItem(98, 39, isStateOne());
        applyItem(98, 40, !isStateOne());

        refreshLevelItems();
        resetItem(98, 0, 4, true);
        return;
      case 2:
        if (getFocusValue(98) != -1) {
          if (focusItem == 40) {
            if (soundEnabled) {
              playSound(0);
            }
            int level = currentLevel;

            saveData[241] = (byte)level;
            saveData[242] = 1;
            saveDirty |= true;

            queueScene(true, true);
          } else { if (focusItem == 39) {
              if ((!isSoundConfirmationEnabled()) &&
                (soundEnabled)) {
                playSound(1);
              }
              int level = currentLevel;

              saveData[241] = (byte)level;

              saveData[242] = 1;
              saveDirty |= true;

              queueScene(false, false);
            } else {
              if (!isSoundConfirmationEnabled()) {
                if (soundEnabled) {
                  playSound(1);
                }
              }
              int level = focusItem - 3;

              writeString(235, fileNames[level], 2);
              setLevel(level);
              resetStringArrays();
              refreshLevelItems();
              startAnimation();
              if (!isStateOne()) {
                drawStats();
              }
            }
          }
        }
        break;
      default:
        break;
    }
  }

  private static void refreshLevelItems()
  {
    int i = 0;
    while (i < 12)
    {
      setResetFlag(98, i + 3, i != currentLevel);
      setTextX(98, i + 3, i == currentLevel ? 8 : 7);

      i++;
    }
  }


  private static void runNameEntryScreen(int stateId) {
    switch (stateId) {
      case 0:
        playerName = GameUtil.getLinkUrl();
        resetAllItems(false);
        resetItem(35, 0, 4, true);
        cursorCol = -1;
        setFocus(35, 4);

        applyItem(35, 3, (playerName != null) && (playerName.length() > 10));

        setResetFlag(35, 3, (playerName != null) && (playerName.length() > 10));

        return;
      case 1:
        resetAllItems(false);
        return;
      case 2:
        int focusValue = getFocusValue(35);
        switch (focusValue) {
          case 2:
            if (!flagAb && soundEnabled) {
              playSound(0);
            }
            queueScene(true, true);
            break;
          case 8:
            if (soundEnabled) {
              playSound(1);
            }
            showPopup(0, 8, true);
            break;
          case 3:
            if (soundEnabled) {
              playSound(1);
            }
            reloadScreen();
            GameUtil.openUrl(playerName);
            break;
          case 4:
            if (soundEnabled) {
              playSound(1);
            }
            previousState = currentState;
            pendingState = 14;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          case 5:
            if (soundEnabled) {
              playSound(1);
            }
            previousState = currentState;
            pendingState = 6;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          case 6:
            if (soundEnabled) {
              playSound(1);
            }
            keyLimit = 113;
            previousState = currentState;
            pendingState = 7;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          case 7:
            if (soundEnabled) {
              playSound(1);
            }
            previousState = currentState;
            pendingState = 18;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          default:
            break;
        }
        return;
      case 3:
        return;
      default:
        return;
    }
  }

  private static void runCoinShopScreen(int stateFlag)
  {
    switch (stateFlag) {
      case 0:
        resetAllItems(false);

        resetItem(94, 0, 4, true);

        selectItem(94, 12);
        spriteRef = 88;
        encodeItem(94, 12);

        selectItem(88, 71);
        int contentHeight = height;

        selectItem(94, 11);
        int startX = -offsetY;
        int startY = -(offsetY + height - contentHeight);

        int scrollX = startX;

        selectItem(94, 9);
        int frameWidth = sprites2[spriteId].getFrameWidth(ScriptedScene.textX);

        cursorRow = 94;
        cursorCol = 8;

        selectItem(cursorRow, cursorCol);
        int top = offsetY;
        arrowY = height - (frameWidth << 1);
        arrowX = top + frameWidth;
        offsetX2 = scrollX;
        offsetY2 = startY;
        anchorY = scrollX;
        activeFlag = 5;
        isAnimating = true;
        refreshCursor();

        return;
      case 1:
        resetAllItems(false);
        break;
      case 2:
        if (GameUtil.isKeyPressed(19)) {
          if (soundEnabled) {
            playSound(0);
          }
          queueScene(true, true);
          return;
        }
        processInput3();
        break;
      case 3:
        return;
      default:
        break;
    }
  }

  private static void runHelpScreen(int stateId)
  {
    switch (stateId) {
      case 0:
        resetAllItems(false);
        resetItem(86, 0, 4, true);
        helpPage = 0;
        buildHelpPage();
        setFocus(86, 2);
        return;
      case 1:
        resetAllItems(false);
        break;
      case 2:
        if ((GameUtil.isKeyPressed(12)) || (GameUtil.isKeyPressed(4)))
        {
          switch (focusItem) {
            case 2:
              focusItem = 3;
              break;
            case 3:
              focusItem = 4;
              break;
            case 4:
              focusItem = 2;
              break;
            default:
              break;
          }
          choiceArmed = true;
        }
        else if ((GameUtil.isKeyPressed(10)) || (GameUtil.isKeyPressed(3)))
        {
          switch (focusItem) {
            case 2:
              focusItem = 4;
              break;
            case 3:
              focusItem = 2;
              break;
            case 4:
              focusItem = 3;
              break;
            default:
              break;
          }
          choiceArmed = true;
        }
        else if (GameUtil.isKeyPressed(19))
        {
          focusItem = 5;
          choiceArmed = true;
        }
        int focusValue = getFocusValue(86);
        switch (focusValue) {
          case 3:
          case 4:
          case 2:
            helpPage = (focusItem - 2);
            buildHelpPage();

            if (soundEnabled) {
              playSound(9);
            }
            break;
          case 5:
            if (soundEnabled) {
              playSound(0);
            }
            queueScene(true, true);
            break;
          default:
            break;
        }

        processInput3();
        break;
      case 3:
        return;
      default:
        break;
    }
  }

  private static void buildHelpPage() {
    StringBuffer localStringBuffer = new StringBuffer();
    int index = 0;
    while (index < 3) {
      updateSpriteItem(86, 2 + index, index == helpPage);
      setResetFlag(86, 2 + index, index != helpPage);
      applyItem(86, 2 + index, index == helpPage);
      applyItem(86, 9 + index, index == helpPage);
      index++;
    }

    setItemPosition(2 + helpPage, 2);
    setItemPosition(9 + helpPage, 9);

    int screenId = 0;
    fonts[0].reset();
    switch (helpPage) {
    case 0:
      screenId = 87;
      localStringBuffer.setLength(0);
      for (int textId = 2471; textId <= 2485; textId++) {
        if ((textId >= 2473) && (textId <= 2474))
        {
          localStringBuffer.append(new StringBuffer().append(GameUtil.getText(2486 + (textId - 2473))).append("\n\n").toString());
        }
        else
        {
          if (textId == 2478) {
            if (hasPaymentOption()) {
              localStringBuffer.append(new StringBuffer().append(GameUtil.getText(2490)).append("\n\n").toString());
              continue;
            }
            if (!hasPaymentOption()) {
              localStringBuffer.append(new StringBuffer().append(GameUtil.getText(2488)).append("\n\n").toString());
              continue;
            }
          }
          if ((textId > 2478) && (textId < 2481))
          {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2491 + (textId - 2479))).append("\n\n").toString());
            if (textId == 2481) {
              break;
            }
          } else {
            if (textId == 2481) {
              if (!hasPaymentOption())
              {
                localStringBuffer.append(new StringBuffer().append(GameUtil.getText(2494)).append("\n\n").toString());
              }
              break;
            }
            if (textId == 2485) {
              if (hasPaymentOption()) {
                continue;
              }
              if (!hasPaymentOption())
              {
                localStringBuffer.append(new StringBuffer().append(GameUtil.getText(2494)).append("\n\n").toString());
                continue;
              }
            }
            localStringBuffer.append(new StringBuffer().append(GameUtil.getText(textId)).append("\n\n").toString());
          }
        }
      }

      String str1 = localStringBuffer.toString();
      setText(87, 0, str1);
      selectItem(87, 0);
      fonts[0].reset();
      int textHeight = fonts[0].wrapText(str1, width, false)[0] * (fonts[0].getLineHeight() + fonts[0].getLineSpacing());

      selectItem(86, 17);
      int scrollX = -offsetY;
      int scrollY = -(offsetY + height - textHeight);
      startSlideAnimation(scrollX, scrollY);
      break;
    case 1:
      screenId = 88;

      selectItem(88, 71);
      int contentHeight = height;

      selectItem(86, 17);
      int startX = -offsetY;
      int startY = -(offsetY + height - contentHeight);
      startSlideAnimation(startX, startY);

      break;
    case 2:
      screenId = 87;
      localStringBuffer.setLength(0);
      for (int textId = 2496; textId <= 2506; textId++) {
        switch (textId) {
        case 2496:
          if (chatEnabled) {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2508)).append("\n\n").toString());
          } else {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2496)).append("\n\n").toString());
          }break;
        case 2497:
          if (hasPaymentOption()) {
            localStringBuffer.append(
              new StringBuffer().append(getFormattedText(2497, "93")).append("\n\n").toString());
          }
          else {
            localStringBuffer.append(
              new StringBuffer().append(getFormattedText(2497, "96")).append("\n\n").toString());
          }break;
        case 2498:
          localStringBuffer.append(
            new StringBuffer().append(GameUtil.getText(2509)).append("\n\n").toString());

          break;

        case 2499:
          if (hasPaymentOption()) {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2510)).append("\n\n").toString());
          } else if (!hasPaymentOption()) {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2512)).append("\n\n").toString());
          }
          else {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2499)).append("\n\n").toString()); }
          break;

        case 2502:
          if (!hasPaymentOption()) {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2515)).append("\n\n").toString());
          } else {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2513)).append("\n\n").toString());
          }
          break;

        case 2504:
          break;

        case 2505:
          if (hasPaymentOption()) {
            loadPaymentLabels();

            if ("http_2d".equals(getActiveLabel()))
              localStringBuffer.append(
                new StringBuffer().append(formatWith(GameUtil.getText(2517), ((hasNonBlankLabel(2, "Coin")) && (itemLabels[1] != null)) || ((hasNonBlankLabel(3, "Coin")) && (itemLabels[2] != null)) ? GameUtil.getText(2724) : "")).append("\n\n").toString());
            else {
              localStringBuffer.append(
                new StringBuffer().append(getFormattedText(2518, ((hasNonBlankLabel(2, "Coin")) && (itemLabels[1] != null)) || ((hasNonBlankLabel(3, "Coin")) && (itemLabels[2] != null)) ? GameUtil.getText(2724) : "")).append("\n\n").toString());
            }
          }
          break;

        case 2506:
          if (!chatEnabled) {
            if (hasPaymentOption()) {
              localStringBuffer.append(
                new StringBuffer().append(GameUtil.getText(textId)).append("\n\n").toString());
            }
            else if (!hasPaymentOption())
            {
              localStringBuffer.append(
                new StringBuffer().append(GameUtil.getText(2519)).append("\n\n").toString());
            }
          }
          break;

        default:
          localStringBuffer.append(
            new StringBuffer().append(GameUtil.getText(textId)).append("\n\n").toString());
        }

      }
      String str2 = localStringBuffer.toString();
      setText(87, 0, str2);
      selectItem(87, 0);

      int pageHeight = fonts[0].wrapText(str2, width, false)[0] * (fonts[0].getLineHeight() + fonts[0].getLineSpacing());
      selectItem(86, 17);
      int pageX = -offsetY;
      int pageY = -(offsetY + height - pageHeight); startSlideAnimation(pageX, pageY);
      break;
    default:
      break;
    }

    selectItem(86, 18);
    spriteRef = screenId;
    encodeItem(86, 18);
  }

  private static void startSlideAnimation(int processed, int remaining) {
    selectItem(86, 15);
    int frameWidth = sprites2[spriteId].getFrameWidth(ScriptedScene.textX);

    cursorRow = 86;
    cursorCol = 14;

    selectItem(cursorRow, cursorCol);
    int top = offsetY;
    arrowY = height - (frameWidth << 1);
    arrowX = top + frameWidth;
    offsetX2 = processed;
    offsetY2 = remaining;
    anchorY = processed;
    activeFlag = 3;
    isAnimating = true;
    refreshCursor();
  }

  private static void setItemPosition(int item, int referenceItem) {
    selectItem(86, referenceItem);
    setPosition(86, item, offsetX, offsetY);
  }
}
