public final class GameScreen extends ScriptedScene {
   public static int currentState = -1;
   private static int pendingState = -1;
   private static int previousState = -1;
   private static int savedState = -1;
   private static boolean enterPending;
   private static boolean exitPending;
   private static boolean sceneTransition;
   private static int[] sceneStack = new int[5];
   private static int[] bonusTable2;
   private static int[][] gridTable;
   private static boolean inputLocked;
   private static byte[] columnSpec = {0, 0, 10, 75, 0, 5, 5, 5};
   private static int[] bonusValues = null;
   private static int cacheLimit = 204800;
   private static int slotIndex;
   private static int lastSlot;
   private static int[] clipXs;
   private static boolean cycleFlag;
   private static String playerName;
   private static byte[] cheatCode;
   private static boolean overlayShown;
   private static boolean announcing;
   private static int balanceBefore;
   public static Sprite[] sprites2;
   private static int bestScore;
   private static boolean buttonHeld;
   private static boolean confirmHeld;
   private static int[] buttonX;
   private static boolean isTimeOut;
   private static boolean menuOpen;
   private static boolean dialogOpen;
   private static boolean altLanguage;
   private static boolean hasShield;
   private static boolean animating;
   private static boolean randomFlag;
   private static boolean gripRight;
   private static int[] slotCounts;
   private static int[] cellWidths;
   private static int[] cellHeights;
   private static int[] cellFlags;
   private static int[] itemCodes;
   private static int[] brickX;
   private static int[] bonusTable;
   private static int[] doorX;
   private static String[] creditLines;
   private static byte[] byteTable;
   private static byte[] easyTableAlt;
   private static byte[] cellData2;
   private static int bonusValue;
   private static int layoutVariant;
   private static int[][] cardTable;
   private static boolean extraEnabled;
   private static boolean noticePending;
   private static boolean isVisible;
   private static int[] powerUpCharges;
   private static int[] powerUpUses;
   private static int[] barWidths;
   private static String[] entryLabels;
   private static boolean showHints;
   private static boolean musicEnabled;
   private static byte[] difficultySteps;
   private static boolean hasSaved;
   private static int lastCursor;
   private static short[] frameX;
   private static short[] frameY;
   private static int frameWidth;
   private static int frameHeight;
   private static int selectedUpgradeItem;
   private static int upgradeIndex;
   private static int keyLimit;
   private static boolean[] awardPending;
   private static boolean firstRun;
   private static int buttonHeight;
   private static int gameHeight;
   public static int difficulty2;
   private static int boardLength;
   private static int extraMoves;
   private static int[] charWidths;
   public static int bestScore2;
   private static int boardSize;
   private static boolean[] boardFilled;
   private static int arrowX;
   private static int arrowY;
   private static int offsetX2;
   private static int offsetY2;
   private static int activeFlag;
   private static int anchorY;
   private static int cursorRow;
   private static int cursorCol;
   private static boolean isAnimating;
   private static int baseIndex;
   private static boolean choiceArmed;
   private static int focusScreen;
   private static int focusItem;
   public static byte[] saveData;
   private static boolean saveDirty;
   public static boolean dirtyFlag2;
   private static int[] columnActive;
   static boolean debugEnabled;
   public static boolean soundEnabled;

   private static int getLayoutCell(int i) {
      return cardTable[(bonusValue << 2) + layoutVariant][i];
   }

   private static int[] copyLayoutRow() {
      int[] result = new int[cardTable[(bonusValue << 2) + layoutVariant].length - 7];
      for (int j = 0; j < result.length; j++)
         result[j] = cardTable[(bonusValue << 2) + layoutVariant][j + 7];
      return result;
   }

   // Per-stage flags live in the save data from offset 131, four per stage.
   private static int getFlag(int row, int col) {
      return saveData[131 + (row << 2) + col];
   }

   private static void setFlag(int row, int col, int value) {
      if (row == 7 && col == 3 && getFlag(row, col) == 1 && value == 2) {
         extraEnabled = true;
      }
      saveData[131 + (row << 2) + col] = (byte)value;
   }

   private static void enableFlag(int row, int col) {
      if (getFlag(row, col) == 0) {
         setFlag(row, col, 1);
      }
   }

   private static void handleScreen(int i1) {
      switch(i1) {
      case 0:
         if (noticePending) {
            noticePending = false;
            showMessage(getFormattedText(2569, GameUtil.getText(19 + bonusValue + 1)), false, 30, false, true, 8);
            return;
         } else {
            if (!checkLowLives()) {
               if ((previousState == 4 || previousState == 40) && savedState != 35) {
                  startSound(16);
                  savedState = currentState;
               }

               resetAllItems(false);
               resetItem(4, 0, 4, true);
               resetItem(84, 0, 4, true);
               if (previousState != 34) {
                  bonusValue = saveData[256];
               }

               rebuildColumns();
               ScriptedScene.lastFocus1 = -1;
               debugEnabled = false;
               focusScreen = 4;
               ScriptedScene.applyItem(4, 7, anyColumnActive());
               ScriptedScene.applyItem(4, 5, true);
               ScriptedScene.applyItem(4, 6, true);
               ScriptedScene.applyItem(4, 8, false);
               updateColumnView();
            }

            return;
         }
      case 1:
         isVisible = false;
         return;
      case 2:
         if (!debugEnabled) {
            if (getItemType(focusScreen) == 4) {
               if (GameUtil.isKeyPressed(14) || GameUtil.isKeyPressed(2)) {
                  if (anyColumnActive()) {
                     if (soundEnabled) {
                        playSound(9);
                     }

                     setFocusIndex(ScriptedScene.lastFocus1 > 0 ? ScriptedScene.lastFocus1 : 0);
                     debugEnabled = true;
                     ScriptedScene.applyItem(4, 7, false);
                     ScriptedScene.applyItem(4, 5, false);
                     ScriptedScene.applyItem(4, 6, false);
                     ScriptedScene.applyItem(4, 8, true);
                     return;
                  }
               } else if (GameUtil.isKeyPressed(10) || GameUtil.isKeyPressed(3)) {
                  moveCursor(-1);
               } else if (GameUtil.isKeyPressed(12) || GameUtil.isKeyPressed(4)) {
                  moveCursor(1);
               }
            }
         } else {
            if (GameUtil.isKeyPressed(8) || GameUtil.isKeyPressed(1)) {
               if (ScriptedScene.lastFocus1 % ScriptedScene.itemsPerRow == 0) {
                  debugEnabled = false;
                  ScriptedScene.applyItem(4, 7, true);
                  ScriptedScene.applyItem(4, 5, true);
                  ScriptedScene.applyItem(4, 6, true);
                  ScriptedScene.applyItem(4, 8, false);
                  if (soundEnabled) {
                     playSound(9);
                  }

                  return;
               }

               moveFocusDirection(1, false);
            } else if (!GameUtil.isKeyPressed(3) && !GameUtil.isKeyPressed(10)) {
               if (!GameUtil.isKeyPressed(4) && !GameUtil.isKeyPressed(12)) {
                  if (!GameUtil.isKeyPressed(2) && !GameUtil.isKeyPressed(14)) {
                     if (isFireHeld()) {
                        layoutVariant = ScriptedScene.lastFocus1;
                        difficulty2 = getLayoutCell(0);
                        previousState = currentState;
                        pendingState = 34;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        if (soundEnabled) {
                           playSound(1);
                        }
                     }
                  } else {
                     moveFocusDirection(2, false);
                  }
               } else {
                  moveFocusDirection(4, false);
               }
            } else {
               moveFocusDirection(3, false);
            }

            handlePointerInput();
         }

         if (focusScreen == 4 && choiceArmed && ScriptedScene.isBlockReady(focusScreen)) {
            switch(focusItem) {
            case 9:
               focusScreen = 3;
               focusItem = 0;
               if (soundEnabled) {
                  playSound(0);
               }

               setStageScript(5, columnSpec, false);
               break;
            default:
               break;
            }
         }

         if (ScriptedScene.isBlockReady(4) && isVisible) {
            ScriptedScene.lastFocus1 = -1;
            ScriptedScene.lastFocus3 = -1;
            ScriptedScene.lastFocus2 = -1;
            ScriptedScene.scrollOffset = 0;
            rebuildColumns();
            ScriptedScene.applyItem(4, 7, anyColumnActive());
            ScriptedScene.applyItem(4, 8, false);
            updateColumnView();
            resetItem(4, 0, 4, true);
            isVisible = false;
         }
         break;
      case 3:
         ScriptedScene.selectItem(4, 20);
         int step = (ScriptedScene.offsetX - ScriptedScene.x1) / 7;

         for(int column = 0; column < 8; ++column) {
            int frame = getFlag(column, 0) == 0 ? 54 : 55;
            if (column == bonusValue) {
               frame = 56;
            }

            sprites2[8].draw(GameUtil.currentGraphics, frame, ScriptedScene.x1, ScriptedScene.offsetY, 0, 0, 0);
            ScriptedScene.x1 += step;
         }
      }

   }

   private static void moveCursor(int delta) {
      if (soundEnabled) {
         playSound(9);
      }

      bonusValue += delta;
      bonusValue = (bonusValue + 8) % 8;
      updateItem(4, false);
      isVisible = true;
   }

   private static void updateColumnView() {
      ScriptedScene.setText(4, 18, GameUtil.getText(19 + bonusValue));
      ScriptedScene.setTextX(4, 1, bonusValue);
      ScriptedScene.setTextId(4, 23, getFlag(bonusValue, 0) == 0 ? 412 : (getFlag(bonusValue, 3) != 0 ? 411 : 410));
      ScriptedScene.startAnimation();
   }

   private static boolean anyColumnActive() {
      for(int i = 0; i < 4; ++i) {
         if (columnActive[i] == 1) {
            return true;
         }
      }
      return false;
   }

   private static void rebuildColumns() {
      ScriptedScene.startList(4, 24, 101, 3, 0, false);
      int[] positions = new int[4];
      int[] activeFlags = new int[4];
      String[] labels = new String[4];
      for (int idx = 0; idx < 4; idx++) {
         int id = cardTable[(bonusValue << 2) + idx][0];
         int pos = 20 + id * 3;
         if (getFlag(bonusValue, idx) != 0) {
            pos++;
            activeFlags[idx] = 1;
         } else {
            activeFlags[idx] = 0;
         }
         positions[idx] = pos;
         labels[idx] = GameUtil.getText(id + 27);
      }
      barWidths = positions;
      columnActive = activeFlags;
      entryLabels = labels;
      ScriptedScene.addListItems(1, 5, powerUpCharges);
      ScriptedScene.addListItems(1, 7, powerUpUses);
      ScriptedScene.addListItems(1, 0, barWidths);
      ScriptedScene.addListItems(2, 6, entryLabels);
   }

   // The timestamp is stored as two ints: high word at 243, low word at 247.
   private static void storeSavedTime(long time) {
      writeInt(243, (int) (time >> 32));
      writeInt(247, (int) time);
      saveDirty |= true;
   }

   private static boolean hasFewAttempts() {
      return readInt(252) < 3;
   }

   private static void updateMainScreen(int state) {
      switch (state) {
         case 0:
            resetAllItems(false);
            resetItem(26, 0, 4, true);
            resetItem(84, 0, 4, true);
            ScriptedScene.setTextId(26, 14, 2115);
            if (previousState == 5) {
               difficulty2 = 0;
               buttonHeight = 9;
               baseIndex = 1;
               gameHeight = 2;
            }
            openItem(17);
            openItem(16);
            bonusValue = 8;
            layoutVariant = 1;
            boardLength = getLayoutCell(2);
            charWidths = copyLayoutRow();
            extraMoves = getLayoutCell(4);
            if (showHints) {
               ScriptedScene.setTextId(26, 27, getLayoutCell(1));
            }
            ScriptedScene.setText(26, 24, getCreditLine(3));
            ScriptedScene.setTextId(26, 22, extraMoves);
            break;
         case 1:
            bonusValue = 0;
            layoutVariant = 0;
            break;
         case 2:
            long savedTime = readLong(243);
            long currentTimeMillis = System.currentTimeMillis();
            if (isCheatActive() && savedTime != 0L && dayDifference(currentTimeMillis, savedTime) > 0) {
               saveData[257] = 0;
            }
            if (isCheatActive()) {
               if (!hasFewAttempts()) {
                  showHints = (dayDifference(currentTimeMillis, savedTime) > 0);
               }
            } else {
               showHints = (dayDifference(currentTimeMillis, savedTime) > 0);
            }
            if (!showHints) {
               String[] args = new String[2];
               int hour = dateField(currentTimeMillis, 11);
               int minute = dateField(currentTimeMillis, 12);
               args[0] = String.valueOf((hour == 23 && minute == 0) ? 1 : ((hour == 0 && minute == 0) ? 24 : 23 - hour));
               args[1] = String.valueOf((minute == 0) ? 0 : (60 - minute));
               ScriptedScene.setText(26, 27, formatMessage(442, args));
            }
            if (showHints != musicEnabled) {
               musicEnabled = showHints;
               if (!showHints) {
                  ScriptedScene.setTextX(26, 3, 150);
                  ScriptedScene.setResetFlag(26, 3, false);
                  ScriptedScene.startAnimation();
               } else {
                  ScriptedScene.setTextId(26, 27, getLayoutCell(1));
                  ScriptedScene.setTextX(26, 3, 162);
                  ScriptedScene.setResetFlag(26, 3, true);
                  ScriptedScene.startAnimation();
               }
            }
            if (focusScreen == 26 && choiceArmed) {
               switch (focusItem) {
                  case 2:
                     if (soundEnabled)
                        playSound(0);
                     queueScene(true, true);
                     break;
                  case 3:
                     if (soundEnabled)
                        playSound(1);
                     buttonHeight = 9;
                     if (readInt(258) < boardLength) {
                        bestScore = boardLength;
                        showPopup(14, 13, true);
                        return;
                     }
                     balanceBefore = readInt(258);
                     addResource(-boardLength, true);
                     setStageScript(26, columnSpec, true);
                     break;
               }
            }
            if (GameUtil.isPointerPressed()) {
               int found = -1;
               for (int id = 16; id <= 17; id++) {
                  ScriptedScene.selectItem(26, id);
                  if (GameUtil.isPointerInRect(ScriptedScene.offsetX, ScriptedScene.offsetY, ScriptedScene.width, ScriptedScene.height) &&
                     ScriptedScene.isItemEnabled(26, id + 6 - 16)) {
                     found = id;
                     break;
                  }
               }
               openItem(found);
            }
            processInput3();
            break;
         case 3:
            return;
      }
   }

   private static void openItem(int target) {
      ScriptedScene.selectItem(26, 8);
      int spriteSize = sprites2[ScriptedScene.spriteId].getFrameSize(ScriptedScene.textX);
      cursorRow = 26;
      cursorCol = target;
      isAnimating = false;
      if (target != -1) {
         ScriptedScene.selectItem(cursorRow, cursorCol);
         arrowY = ScriptedScene.width - spriteSize;
         arrowX = ScriptedScene.offsetX + spriteSize / 2;
         switch (target) {
            case 16:
               offsetX2 = 0;
               offsetY2 = 2;
               anchorY = 1;
               break;
            case 17:
               offsetX2 = 0;
               offsetY2 = 2;
               anchorY = 2;
               break;
         }
         activeFlag = 1;
         refreshCursor();
      }
   }

   private static void updateSettingsScreen(int state) {
      switch (state) {
      case 0:
         resetAllItems(false);
         resetItem(25, 0, 4, true);
         resetItem(84, 0, 4, true);
         if (previousState == 5) {
            difficulty2 = 2;
            buttonHeight = difficultySteps[difficultySteps.length - 1];
            baseIndex = 0;
            gameHeight = 0;
         }

         selectSetting(30);
         selectSetting(29);
         selectSetting(28);
         setFocus(25, 3);
         refreshSettingsView();
         break;
      case 1:
         bonusValue = 0;
         layoutVariant = 0;
         hasSaved = false;
         break;
      case 2:
         if (focusScreen == 25 && choiceArmed) {
            switch (focusItem) {
            case 2:
               if (soundEnabled) {
                  playSound(0);
               }

               queueScene(true, true);
               break;
            case 3:
               if (soundEnabled) {
                  playSound(1);
               }

               buttonHeight = difficultySteps[buttonHeight];
               if (difficulty2 == 2) {
                  gameHeight = -1;
               }

               if (readInt(258) < boardLength) {
                  bestScore = boardLength;
                  showPopup(14, 13, true);
                  return;
               } else {
                  balanceBefore = readInt(258);
                  addResource(-boardLength, true);
                  setStageScript(26, columnSpec, true);
               }
               break;
            case 4:
               if (difficulty2 != 0 && soundEnabled) {
                  playSound(9);
               }

               difficulty2 = 0;
               refreshSettingsView();
               break;
            case 5:
               if (difficulty2 != 2 && soundEnabled) {
                  playSound(9);
               }

               difficulty2 = 2;
               refreshSettingsView();
            }
         }

         switch (focusItem) {
         case 10:
            selectSetting(28);
            break;
         case 11:
            selectSetting(29);
            break;
         case 12:
            selectSetting(30);
            break;
         default:
            cursorCol = -1;
            selectSetting(-1);
         }

         processInput3();
      }

   }

   private static void selectSetting(int target) {
      lastCursor = cursorCol;
      ScriptedScene.applyItem(25, 34, hasSaved && difficulty2 != 2);
      ScriptedScene.applyItem(25, 35, hasSaved && difficulty2 == 2);

      if (target != -1 && lastCursor != target) {
         refreshSettingsView();
      } else {
         return;
      }

      ScriptedScene.selectItem(25, 11);
      int spriteSize = sprites2[ScriptedScene.spriteId].getFrameSize(ScriptedScene.textX);
      cursorRow = 25;
      cursorCol = target;
      isAnimating = false;

      if (target != -1) {
         ScriptedScene.selectItem(cursorRow, cursorCol);
         arrowY = ScriptedScene.width - spriteSize;
         arrowX = ScriptedScene.offsetX + spriteSize / 2;
         switch (target) {
            case 28:
               offsetX2 = 0;
               offsetY2 = difficultySteps.length - 1;
               anchorY = buttonHeight;
               break;
            case 29:
               offsetX2 = 0;
               offsetY2 = 2;
               anchorY = baseIndex;
               break;
            case 30:
               offsetX2 = 0;
               offsetY2 = 2;
               anchorY = gameHeight;
               break;
         }
         activeFlag = 1;
         refreshCursor();
      }
   }

   private static void refreshSettingsView() {
      boolean isZero = difficulty2 == 2;
      ScriptedScene.setFrameB(25, 5, isZero);
      ScriptedScene.setFrameB(25, 4, !isZero);
      ScriptedScene.setResetFlag(25, 5, !isZero);
      ScriptedScene.setResetFlag(25, 4, isZero);
      ScriptedScene.applyItem(25, 12, !isZero);
      ScriptedScene.applyItem(25, 9, !isZero);
      ScriptedScene.applyItem(25, 19, !isZero);
      ScriptedScene.applyItem(25, 24, !isZero);
      ScriptedScene.applyItem(25, 30, !isZero);
      ScriptedScene.setResetFlag(25, 12, !isZero);
      bonusValue = 8;
      layoutVariant = (isZero ? 0 : 1);
      boardLength = getLayoutCell(2);
      charWidths = copyLayoutRow();
      extraMoves = getLayoutCell(4);
      ScriptedScene.setTextId(25, 32, getLayoutCell(1));
      ScriptedScene.setText(25, 23, getCreditLine(3));
      ScriptedScene.setText(25, 21, getCreditLine(2));
   }

   private static void updateDetailScreen(int state) {
      switch (state) {
      case 0:
         resetAllItems(false);
         resetItem(78, 0, 4, true);
         resetItem(79, 0, 2, true);
         resetItem(84, 0, 4, true);
         ScriptedScene.lastFocus1 = -1;
         ScriptedScene.lastFocus3 = -1;
         ScriptedScene.lastFocus2 = -1;
         ScriptedScene.scrollOffset = 0;

         for(int entry = 0; entry <= 31; ++entry) {
            ScriptedScene.setTextId(79, entry + 81, frameY[entry]);
            int val = entry;
            if (val >= 16) {
               val = entry % 4 << 2;
               val += entry % 16 / 4;
            }
            ScriptedScene.setText(79, entry + 153, String.valueOf(readShort(199 + (val << 1))));
            ScriptedScene.selectItem(79, entry + 41);
            ScriptedScene.spriteId = 19;
            ScriptedScene.textX = frameX[entry];
            ScriptedScene.encodeItem(79, entry + 41);
            ScriptedScene.setText(79, 184, String.valueOf(readShort(199 + (frameX[entry] << 1))));
         }

         for(int row = 0; row <= 7; ++row) {
            ScriptedScene.setTextId(79, row + 73, row + 2412);
            ScriptedScene.applyItem(79, 117 + row * 5, isRowComplete(row));
            ScriptedScene.applyItem(79, row + 185, isRowComplete(row));
            ScriptedScene.setResetFlag(79, 117 + row * 5, isRowComplete(row));
         }

         if (frameHeight >= 0) {
            ScriptedScene.selectItem(79, 0);
            frameWidth = ScriptedScene.height;
            ScriptedScene.selectItem(79, 193);
            frameWidth -= ScriptedScene.height;
            ScriptedScene.setBlockSize(79, 0);
         }

         ScriptedScene.selectItem(78, 7);
         int spriteSize = sprites2[ScriptedScene.spriteId].getFrameSize(ScriptedScene.textX);
         cursorRow = 78;
         cursorCol = 5;
         isAnimating = true;
         ScriptedScene.selectItem(cursorRow, cursorCol);
         arrowY = ScriptedScene.height - spriteSize;
         arrowX = ScriptedScene.offsetY + spriteSize / 2;
         offsetX2 = 0;
         offsetY2 = -frameWidth;
         anchorY = -frameHeight;
         activeFlag = 1;
         refreshCursor();
         cursorCol = -1;
         if ((keyLimit - 113 + 1) % 5 == 0 && !isRowComplete((keyLimit - 113 + 1) / 5)) {
            setFocus(79, keyLimit - 4);
         } else {
            setFocus(79, keyLimit);
         }
         break;
      case 2:
         if (getFocusValue(78) == 4) {
            if (soundEnabled) {
               playSound(0);
            }

            queueScene(true, true);
            frameHeight = 0;
         }

         int focused = getFocusValue(79);
         if (focused >= 113 && focused <= 152) {
            if ((focused - 113 + 1) % 5 != 0) {
               short frame = frameX[(focusItem - 113) - (focused - 113) / 5];
               if (doorX[0] > readInt(258)) {
                  bestScore = doorX[0];
                  showPopup(14, 13, true);
               } else {
                  if (soundEnabled) {
                     playSound(1);
                  }

                  upgradeIndex = frame;
                  showPopup(16, 13, true);
               }
            } else if (isRowComplete((focused - 113) / 5)) {
               if (soundEnabled) {
                  playSound(1);
               }

               selectedUpgradeItem = focusItem;
               showPopup(12, 13, true);
            }

            keyLimit = focused;
         }

         ScriptedScene.selectItem(79, focusItem);
         if (focusScreen == 79 && focusItem >= 113 && focusItem <= 152) {
            ScriptedScene.selectItem(79, 1);
            int top = ScriptedScene.offsetY - ScriptedScene.baseY;
            ScriptedScene.selectItem(79, (focusItem - 113) / 5 + 1);
            anchorY = -(frameHeight = -(ScriptedScene.offsetY - ScriptedScene.baseY - top));
            refreshCursor();
         }

         ScriptedScene.setBlockSize(79, frameHeight);
         return;
      default:
         return;
      }
   }

   private static final boolean isRowComplete(int row) {
      for (int column = 0; column < 4; column++) {
         int val = row < 4 ? (row << 2) + column : row % 4 + (column << 2);
         if (readShort(199 + (val << 1)) <= 0)
            return false;
      }
      return true;
   }

   private static boolean anyPressed() {
      for (int idx = 0; idx < 96; idx++) {
         if (awardPending[idx]) {
            return true;
         }
      }
      return false;
   }

   private static void clearPressed() {
      for (int idx = 0; idx < 96; idx++) {
         awardPending[idx] = false;
      }
   }

   private static void handlePressed() {
      for (int idx = 0; idx < 96; idx++) {
         if (awardPending[idx]) {
            if (soundEnabled)
               playSound(5);
            clearPressed();
            ScriptedScene.setTextId(81, 4, 2408);
            ScriptedScene.setTextId(81, 3, idx + 2312);
            ScriptedScene.setTextX(81, 5, idx);
            ScriptedScene.setTextId(81, 6, 1109);
            if (firstRun) {
               resetItem(81, 0, 2, true);
               firstRun = false;
               setFocus(81, 0);
            }
            ScriptedScene.setResetFlag(14, 0, false);
            ScriptedScene.applyItem(9, 48, false);
            ScriptedScene.applyItem(70, 0, false);
            updateItem(73, false);
            return;
         }
      }
   }

   public static final void markCell(int cell) {
      if (!readFlag(181, cell)) {
         awardPending[cell] = true;
         writeFlag(181, cell, true);
         dirtyFlag2 |= true;
         boolean allDone = true;
         for (int k = 0; k < 96; k++) {
            if (!readFlag(181, k)) {
               if (k != 92) {
                  allDone = false;
               }
            }
         }
         if (allDone)
            markCell(92);
         // Each group of eight cells completes one board entry.
         for (int k = 0; k < boardSize; k++) {
            if (!readFlag(232, k)) {
               boolean filled = true;
               for (int bit = k << 3; bit < (k << 3) + 8; bit++) {
                  if (!readFlag(181, bit)) {
                     filled = false;
                     break;
                  }
               }
               if (filled) {
                  boardFilled[k] = true;
                  addResource(5000, false);
                  writeFlag(232, k, true);
               }
            }
         }
      }
   }

   private static void markSpecialCells() {
      if (hasPaymentOption()) {
         markCell(93);
         markCell(94);
         markCell(95);
      }
   }
}
