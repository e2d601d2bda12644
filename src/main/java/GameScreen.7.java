public final class GameScreen extends ScriptedScene {
      public static int currentState = -1;
      private static int pendingState = -1;
      private static int previousState = -1;
      private static boolean enterPending;
      private static boolean exitPending;
      private static boolean sceneTransition;
      private static int[] sceneStack = new int[5];
      private static int[] valueTable;
      private static int[] indexTable;
      private static boolean initialized = false;
      private static boolean loading;
      private static int cacheLimit = 204800;
      private static boolean paused;
      private static boolean started = false;
      private static int frameCount;
      private static String statusText;
      private static boolean enabled;
      private static boolean finished;
      private static String titleText;
      private static boolean confirmed;
      private static boolean cancelled;
      private static boolean announcing;
      public static Sprite[] sprites2;
      private static int[] keyMap;
      private static int[] offsets;
      private static boolean muted;
      private static boolean altLanguage;
      private static boolean coinReady;
      private static boolean paymentEnabled;
      private static boolean gripRight;
      private static boolean canUndo;
      private static int blinkTimer;
      private static boolean dirty;
      private static boolean cursorShown;
      private static int jumpHeight;
      private static int lastDirection;
      private static int savedIndex;
      private static int screenId;
      private static int cursorY;
      private static int itemCount2;
      private static int[] slotPrices;
      private static int[] slotCounts;
      private static int[] cellHeights;
      private static String[] itemLabels;
      private static int[] optionValues;
      private static int[] enemyTypes;
      private static int[] cellFlags;
      private static int[] colCounts;
      private static String[] itemTexts;
      private static String[] buttonNames;
      private static int[] itemCodes;
      private static int[] enabledMarks;
      private static int[] colY;
      private static int pendingAction;
      private static int explosionTimer;
      private static int dealerSeed;
      private static boolean menuFocused;
      private static int difficultyLevel;
      private static boolean animating2;
      private static int[] layoutTable;
      private static boolean exitRequested3;
      private static int confirmTextId;
      private static boolean flagAb;
      private static byte[] resourceData;
      private static int arrowX;
      private static int arrowY;
      private static int offsetX2;
      private static int offsetY2;
      private static int activeFlag;
      private static int anchorY;
      private static int cursorRow;
      private static int cursorCol;
      private static boolean isAnimating;
      private static boolean choiceArmed;
      private static int focusScreen;
      private static int focusItem;
      private static int bossHealth;
      private static int bossMaxHealth;
      public static byte[] saveData;
      private static boolean saveDirty;
      public static boolean dirtyFlag2;
      static boolean debugEnabled;
      public static boolean soundEnabled;

      private static final void setupCoinScreen() {
            ScriptedScene.applyItem(55, 2, itemCount2 > 0);
            ScriptedScene.applyItem(55, 1, itemCount2 > 0);
            ScriptedScene.applyItem(55, 3, itemCount2 > 0);
            if (itemCount2 == 0) return;
            boolean bothCoins;
            bothCoins = hasNonBlankLabel(2, "Coin") && itemLabels[1] != null &&
                             hasNonBlankLabel(3, "Coin") && itemLabels[2] != null;
            
            cursorShown = false;
            String[] coinLabels = new String[2];
            optionValues = new int[2];
            if (!bothCoins) {
                  if (hasNonBlankLabel(2, "Coin") && itemLabels[1] != null) {
                        coinLabels[0] = itemLabels[1];
                        optionValues[0] = 2;
                        coinLabels[1] = itemLabels[1];
                        optionValues[1] = 2;
                        cursorShown = true;
                  }
                  if (hasNonBlankLabel(3, "Coin") && itemLabels[2] != null) {
                        coinLabels[0] = itemLabels[2];
                        optionValues[0] = 3;
                        coinLabels[1] = itemLabels[2];
                        optionValues[1] = 3;
                        cursorShown = true;
                  }
            } else {
                  coinLabels[0] = itemLabels[1];
                  optionValues[0] = 2;
                  coinLabels[1] = itemLabels[2];
                  optionValues[1] = 3;
                  cursorShown = true;
            }
            
            int firstSlot = coinSlotIndex();
            int firstCode = firstSlot + 2600;
            int lastCode = 2607;
            // with only the third coin label set, the last five codes are left out
            int trimmed = (hasNonBlankLabel(3, "Coin") && itemLabels[2] != null) ? 
                              ((hasNonBlankLabel(2, "Coin") && itemLabels[1] != null) ? 0 : 5) : 0;
            enemyTypes = new int[lastCode - trimmed - firstCode + 1];
            cellFlags = new int[lastCode - trimmed - firstCode + 1];
            colCounts = new int[lastCode - trimmed - firstCode + 1];
            itemTexts = new String[lastCode - trimmed - firstCode + 1];
            itemCodes = new int[lastCode - trimmed - firstCode + 1];
            buttonNames = new String[lastCode - trimmed - firstCode + 1];
            
            int i = 0;
            while (i < cellFlags.length) {
                  cellFlags[i] = !isItemDone(i + firstSlot) ? 1 : 0;
                  ++i;
            }
            
            i = 0;
            while (i < enemyTypes.length) {
                  enemyTypes[i] = firstSlot + i;
                  itemTexts[i] = readFlag(347, i + firstSlot) ? (isItemDone(i + firstSlot) ? GameUtil.getText(2655) : GameUtil.getText(2582)) : (i + firstSlot <= 2 ? coinLabels[1] : coinLabels[0]);
                  buttonNames[i] = readFlag(347, i + firstSlot) ? (isItemDone(i + firstSlot) ? GameUtil.getText(2655) : GameUtil.getText(2582)) : (i + firstSlot <= 2 ? coinLabels[1] : coinLabels[0]);
                  itemCodes[i] = 2600 + firstSlot + i;
                  ++i;
            }
            
            ScriptedScene.startList(screenId, 0, 44, 1, 6, false);
            colY = colCounts;
            enabledMarks = cellFlags;
            ScriptedScene.addListItems(4, 5, enabledMarks);
            ScriptedScene.addListItems(4, 7, colY);
            ScriptedScene.addListItems(7, 2, itemCodes);
            ScriptedScene.addListItems(2, 0, enemyTypes);
            ScriptedScene.addListItems(3, 6, itemTexts);
            ScriptedScene.addListItems(5, 6, buttonNames);
            
            focusWithScroll(jumpHeight, false, savedIndex);
            
            if (cursorShown) {
                  int halfWidth = sprites2[8].getWidth(78) / 2;
                  int row = 55;
                  int col = 3;
                  cursorRow = row;
                  cursorCol = col;
                  ScriptedScene.selectItem(row, col);
                  arrowY = ScriptedScene.width - (halfWidth << 1);
                  arrowX = ScriptedScene.offsetX + halfWidth;
                  offsetX2 = 0;
                  offsetY2 = -ScriptedScene.scrollMin;
                  anchorY = -ScriptedScene.scrollOffset;
                  activeFlag = 1;
                  isAnimating = false;
                  refreshCursor();
            }
            
            int paymentMode = ((lastDirection == 2) | (lastDirection == 8) ? 1 : 0);
            ScriptedScene.applyItem(54, 2, (paymentMode != 0) & hasPaymentOption());
            ScriptedScene.applyItem(54, 3, (paymentMode != 0) & hasPaymentOption());
            ScriptedScene.applyItem(54, 1, hasPaymentOption());
      }

      private static boolean hasPaymentOption() {
            return paymentEnabled | gripRight;
      }

      private static boolean isPaymentAvailable() {
            return hasPaymentOption();
      }

      private static void onStageChanged(int stage) {
            switch (stage) {
                  case 1: {
                        cursorCol = -1;
                        slotCounts = null;
                        cellHeights = null;
                        colY = null;
                        enabledMarks = null;
                        enemyTypes = null;
                        cellFlags = null;
                        colCounts = null;
                        String[] texts;
                        if (itemTexts != null && (texts = itemTexts) != null) {
                              int i = 0;
                              while (i < texts.length) {
                                    texts[i] = null;
                                    ++i;
                              }
                        }
                        String[] names;
                        if (buttonNames != null && (names = buttonNames) != null) {
                              int i = 0;
                              while (i < names.length) {
                                    names[i] = null;
                                    ++i;
                              }
                        }
                        buttonNames = null;
                        itemTexts = null;
                        itemCodes = null;
                        break;
                  }
                  case 3: {
                        break;
                  }
                  case 0: {
                        ScriptedScene.pendingFlag = false;
                        loadPaymentLabels();
                        resetAllItems(false);
                        resetItem(84, 0, 4, true);
                        resetItem(47, 0, 4, true);
                        debugEnabled = true;
                        ScriptedScene.lastFocus1 = -1;
                        menuFocused = false;
                        ScriptedScene.applyItem(47, 4, screenId != 55 && screenId != 56 && coinReady);
                        resetItem(screenId, 0, 4, true);
                        resetItem(cursorY, 0, 4, true);
                        ScriptedScene.setTextId(47, 6, (screenId == 55 ? 1 : 0) != 0 || (screenId == 56 ? 1 : 0) != 0 ? 2599 : 2531);
                        ScriptedScene.lastFocus1 = -1;
                        ScriptedScene.lastFocus3 = -1;
                        ScriptedScene.lastFocus2 = -1;
                        ScriptedScene.n = 0;
                        if (screenId == 55 || screenId == 56) {
                              ScriptedScene.setSpriteId(44, 2, 27);
                              if (hasPaymentOption()) {
                                    setupCoinScreen();
                                    setFocusIndex(jumpHeight >= 0 ? jumpHeight : 0);
                              }
                              break;
                        }
                        ScriptedScene.setSpriteId(44, 2, 17);
                        if (hasPaymentOption()) {
                              int count = 0;
                              optionValues = new int[itemCount2];
                              slotCounts = new int[itemCount2];
                              cellHeights = new int[itemCount2];
                              int label = 0;
                              while (label < itemLabels.length) {
                                    if (itemLabels[label] != null && !" ".equals(itemLabels[label]) && !"".equals(itemLabels[label])) {
                                          optionValues[count] = label + 1;
                                          slotCounts[count] = count + 0 * itemCount2;
                                          cellHeights[count] = count + 2 * itemCount2;
                                          ++count;
                                    }
                                    ++label;
                              }
                              int slot = 0;
                              while (slot < itemCount2) {
                                    ScriptedScene.setTextX(screenId, slot + 1 * itemCount2, optionValues[slot] - 1 + 0);
                                    ScriptedScene.setText(screenId, slot + 4 * itemCount2, getFormattedText(2715 + optionValues[slot] - 1, formatNumber(slotPrices[optionValues[slot] - 1], false, 10000)));
                                    ScriptedScene.setText(screenId, slot + 3 * itemCount2, itemLabels[optionValues[slot] - 1]);
                                    ++slot;
                              }
                              int paymentMode = ((lastDirection == 2) | (lastDirection == 8) ? 1 : 0);
                              ScriptedScene.applyItem(53, 2, (paymentMode != 0) & hasPaymentOption());
                              ScriptedScene.applyItem(53, 3, (paymentMode != 0) & hasPaymentOption());
                              ScriptedScene.applyItem(53, 1, hasPaymentOption());
                        }
                        setFocus(screenId, 0);
                        break;
                  }
                  case 2: {
                        int key = GameUtil.getPressedKey();
                        if (!transitionOnKey(key)) {
                              if (key == 19) {
                                    focusScreen = 47;
                                    focusItem = 3;
                                    choiceArmed = true;
                                    int screen = bossHealth;
                                    int item = bossMaxHealth;
                                    int target = screen;
                                    if (screen != -1) {
                                          ScriptedScene.updateSpriteItem(target, item, false);
                                    }
                              }
                              if (debugEnabled) {
                                    if ((screenId == 55 || screenId == 56) & coinReady) {
                                          switch (key) {
                                                case 14:
                                                case 2: {
                                                      debugEnabled = false;
                                                      jumpHeight = ScriptedScene.lastFocus1;
                                                      ScriptedScene.lastFocus1 = -1;
                                                      setFocus(54, 1);
                                                      break;
                                                }
                                                case 12:
                                                case 4: {
                                                      moveFocusDirection(4, true);
                                                      break;
                                                }
                                                case 3:
                                                case 10: {
                                                      moveFocusDirection(3, true);
                                                }
                                          }
                                    } else {
                                          switch (key) {
                                                case 14:
                                                case 2: {
                                                      int screen = bossHealth;
                                                      int item = bossMaxHealth;
                                                      int target = screen;
                                                      if (screen != -1) {
                                                            ScriptedScene.updateSpriteItem(target, item, false);
                                                      }
                                                      if (focusItem < itemCount2 - 1) {
                                                            setFocus(screenId, focusItem + 1);
                                                            break;
                                                      }
                                                      setFocus(cursorY, 1);
                                                      debugEnabled = false;
                                                      break;
                                                }
                                                case 1:
                                                case 8: {
                                                      if (focusItem > 0) {
                                                            int screen = bossHealth;
                                                            int item = bossMaxHealth;
                                                            int target = screen;
                                                            if (screen != -1) {
                                                                  ScriptedScene.updateSpriteItem(target, item, false);
                                                            }
                                                            setFocus(screenId, focusItem - 1);
                                                            break;
                                                      }
                                                      if (!ScriptedScene.isItemEnabled(47, 4)) break;
                                                      int screen = bossHealth;
                                                      int item = bossMaxHealth;
                                                      int target = screen;
                                                      if (screen != -1) {
                                                            ScriptedScene.updateSpriteItem(target, item, false);
                                                      }
                                                      setFocus(47, 4);
                                                      debugEnabled = false;
                                                      menuFocused = true;
                                                      break;
                                                }
                                                case 11:
                                                case 5: {
                                                      System.gc();
                                                      System.gc();
                                                      try {
                                                            Thread.sleep(400L);
                                                      } catch (Exception e) {}
                                                      choiceArmed = true;
                                                      int screen = bossHealth;
                                                      int item = bossMaxHealth;
                                                      int target = screen;
                                                      if (screen != -1) {
                                                            ScriptedScene.updateSpriteItem(target, item, false);
                                                      }
                                                }
                                          }
                                    }
                              } else {
                                    int target;
                                    int item;
                                    int screen;
                                    if (key == 5 || key == 11) {
                                          choiceArmed = true;
                                          screen = bossHealth;
                                          item = bossMaxHealth;
                                          target = screen;
                                          if (screen != -1) {
                                                ScriptedScene.updateSpriteItem(target, item, false);
                                          }
                                    }
                                    if (menuFocused) {
                                          if (key == 2 | key == 14) {
                                                menuFocused = false;
                                                screen = bossHealth;
                                                item = bossMaxHealth;
                                                target = screen;
                                                if (screen != -1) {
                                                      ScriptedScene.updateSpriteItem(target, item, false);
                                                }
                                                if (itemCount2 > 0) {
                                                      debugEnabled = true;
                                                      setFocus(screenId, 0);
                                                } else {
                                                      setFocus(cursorY, 1);
                                                }
                                          }
                                    } else {
                                          switch (key) {
                                                case 14:
                                                case 2: {
                                                      if (focusItem < 2 && ((lastDirection == 2) | (lastDirection == 8)) && hasPaymentOption()) {
                                                            screen = bossHealth;
                                                            item = bossMaxHealth;
                                                            target = screen;
                                                            if (screen != -1) {
                                                                  ScriptedScene.updateSpriteItem(target, item, false);
                                                            }
                                                            setFocus(focusScreen, focusItem + 1);
                                                            break;
                                                      }
                                                      break;
                                                }
                                                case 4:
                                                case 12: {
                                                      if (focusItem != 2) break;
                                                      screen = bossHealth;
                                                      item = bossMaxHealth;
                                                      target = screen;
                                                      if (screen != -1) {
                                                            ScriptedScene.updateSpriteItem(target, item, false);
                                                      }
                                                      setFocus(focusScreen, 3);
                                                      break;
                                                }
                                                case 8:
                                                case 1: {
                                                      if (focusItem != 1) {
                                                            if (focusItem <= 1) break;
                                                            screen = bossHealth;
                                                            item = bossMaxHealth;
                                                            target = screen;
                                                            if (screen != -1) {
                                                                  ScriptedScene.updateSpriteItem(target, item, false);
                                                            }
                                                            setFocus(focusScreen, 1);
                                                            break;
                                                      }
                                                      screen = bossHealth;
                                                      item = bossMaxHealth;
                                                      target = screen;
                                                      if (screen != -1) {
                                                            ScriptedScene.updateSpriteItem(target, item, false);
                                                      }
                                                      debugEnabled = true;
                                                      if (screenId == 55 || screenId == 56) {
                                                            setFocusIndex(jumpHeight);
                                                            break;
                                                      }
                                                      setFocus(screenId, 0 + itemCount2 - 1);
                                                      break;
                                                }
                                                case 10:
                                                case 3: {
                                                      if (focusItem != 3) break;
                                                      screen = bossHealth;
                                                      item = bossMaxHealth;
                                                      target = screen;
                                                      if (screen != -1) {
                                                            ScriptedScene.updateSpriteItem(target, item, false);
                                                      }
                                                      setFocus(focusScreen, 2);
                                                }
                                          }
                                    }
                              }
                              if ((screenId == 55 || screenId == 56) && hasPaymentOption() && itemCount2 != 0 && handlePointerInput()) {
                                    anchorY = -ScriptedScene.scrollOffset;
                                    if (cursorShown) {
                                          refreshCursor();
                                    }
                                    savedIndex = ScriptedScene.scrollOffset;
                              }
                              if (exitRequested3) {
                                    startNewRound();
                              }
                              if (lastDirection == 9) {
                                    lastDirection = Platform.getPaymentState();
                              }
                              if (lastDirection == 1 && (lastDirection = Platform.getPaymentState()) != 1) {
                                    animating2 = true;
                              }
                              if (hasPaymentOption()) {
                                    handleCursorInput();
                              }
                              if (getFocusValue(47) == 4) {
                                    if (soundEnabled) {
                                          playSound(1);
                                    }
                                    jumpHeight = 0;
                                    difficultyLevel = 1;
                                    savedIndex = 1;
                                    if ((hasNonBlankLabel(2, "Coin") && itemLabels[1] != null &&
                                             hasNonBlankLabel(3, "Coin") && itemLabels[2] != null) ||
                                              (hasNonBlankLabel(2, "Coin") && itemLabels[1] != null) || 
                                              (hasNonBlankLabel(3, "Coin") && itemLabels[2] != null)) {
                                          screenId = 55;
                                    }
                                    cursorY = 54;
                                    previousState = currentState;
                                    pendingState = currentState;
                                    sceneTransition = false;
                                    exitPending = true;
                                    enterPending = true;
                              }
                              switch (getFocusValue(47)) {
                                    case 3: {
                                          if (!flagAb && soundEnabled) {
                                                playSound(0);
                                          }
                                          if (screenId == 55 || screenId == 56) {
                                                ScriptedScene.lastFocus1 = 0;
                                                jumpHeight = 0;
                                                savedIndex = 1;
                                                screenId = 49 + (itemCount2 - 1);
                                                cursorY = 53;
                                                previousState = currentState;
                                                pendingState = currentState;
                                                sceneTransition = false;
                                                exitPending = true;
                                                enterPending = true;
                                                break;
                                          }
                                          queueScene(true, true);
                                    }
                              }
                              switch (getFocusValue(cursorY)) {
                                    case 1: {
                                          explosionTimer = 2;
                                          break;
                                    }
                                    case 2: {
                                          explosionTimer = 0;
                                          break;
                                    }
                                    case 3: {
                                          explosionTimer = 1;
                                    }
                              }
                              if (screenId != 55 && screenId != 56) {
                                    switch (getFocusValue(screenId)) {
                                          case 0: 
                                          case 1: 
                                          case 2: 
                                          case 3: {
                                                pendingAction = getFocusValue(screenId);
                                                ScriptedScene.updateSpriteItem(screenId, cellHeights[jumpHeight], true);
                                          }
                                    }
                              }
                              applyPendingActions();
                        }
                        break;
                  }
            }
      }

      private static void applyPendingActions() {
            boolean directPurchase;
            int i;
            if (!(screenId == 55 | screenId == 56)) {
                  if (focusScreen == screenId) {
                        switch (focusItem) {
                              case 3: 
                              case 2: 
                              case 1: 
                              case 0: {
                                    i = 0;
                                    while (i < itemCount2) {
                                          ScriptedScene.updateSpriteItem(screenId, i + 2 * itemCount2, false);
                                          ++i;
                                    }
                                    i = 0;
                                    while (i < itemCount2) {
                                          ScriptedScene.selectItem(screenId, i + 0 * itemCount2);
                                          if (ScriptedScene.useFrameA) {
                                                ScriptedScene.updateSpriteItem(screenId, cellHeights[i], true);
                                                break;
                                          }
                                          ++i;
                                    }
                              }
                        }
                  } else {
                        i = 0;
                        while (i < itemCount2) {
                              ScriptedScene.updateSpriteItem(screenId, i + 2 * itemCount2, false);
                              ++i;
                        }
                  }
            }
            if (pendingAction != -1) {
                  directPurchase = (lastDirection != 1) & (lastDirection != 2) & (lastDirection != 8);
                  if (directPurchase) {
                        if (soundEnabled) {
                              playSound(1);
                        }
                        jumpHeight = pendingAction;
                        prepareSelection();
                        handleState(true);
                  } else {
                        if (soundEnabled) {
                              playSound(1);
                        }
                        jumpHeight = pendingAction;
                        showMessage(lastDirection == 1 ? GameUtil.getText(2657) : GameUtil.getText(2651), false, 0, true, false, 13);
                  }
                  pendingAction = -1;
            }
            if (explosionTimer == -1) return;
            switch (explosionTimer) {
                  case 2: {
                        if (soundEnabled) {
                              playSound(1);
                        }
                        altLanguage = false;
                        previousState = currentState;
                        pendingState = 45;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        break;
                  }
                  case 0: {
                        if (soundEnabled) {
                              playSound(1);
                        }
                        previousState = currentState;
                        pendingState = 46;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        break;
                  }
                  case 1: {
                        if (soundEnabled) {
                              playSound(1);
                        }
                        showPopup(26, 13, true);
                  }
            }
            explosionTimer = -1;
      }

      private static boolean hasNonBlankLabel(int slot, String name) {
            return Platform.getEntry(slot, name) != null && !Platform.getEntry(slot, name).equals("") && !Platform.getEntry(slot, name).equals(" ");
      }

      private static void loadPaymentLabels() {
            int i;
            if (hasPaymentOption() && ((lastDirection == 0) | (lastDirection == -1))) {
                  handleState(true);
            }
            itemLabels = new String[4];
            itemLabels[0] = Platform.getEntry(1, "Cash");
            itemLabels[1] = Platform.getEntry(2, "Cash");
            itemLabels[2] = Platform.getEntry(3, "Cash");
            itemLabels[3] = Platform.getEntry(4, "Cash");
            itemCount2 = 0;
            i = 0;
            while (i < itemLabels.length) {
                  if (itemLabels[i] != null && !" ".equals(itemLabels[i]) && !"".equals(itemLabels[i])) {
                        ++itemCount2;
                  }
                  if (itemLabels[i] == null || " ".equals(itemLabels[i]) || "".equals(itemLabels[i])) {
                        itemLabels[i] = null;
                  }
                  ++i;
            }
            if (screenId == -1) {
                  screenId = 49 + (itemCount2 - 1);
            }
            if (cursorY == -1) {
                  cursorY = 53;
            }
            if ((hasNonBlankLabel(2, "Coin") && itemLabels[1] != null) || (hasNonBlankLabel(3, "Coin") && itemLabels[2] != null)) {
                  coinReady = true;
            } else {
                  coinReady = false;
            }
      }

      private static void startNewRound() {
            Platform.startPurchase();
            animating2 = false;
            lastDirection = 1;
            canUndo = true;
            exitRequested3 = false;
            confirmTextId = findSelectedSlot() == -1 ? 2067 : 2638;
            showPopup(2, 13, true);
      }

      private static final void handleCursorInput() {
            if (ScriptedScene.pendingFlag) {
                  if (screenId == 55 || screenId == 56) {
                        if (isItemDone(ScriptedScene.lastFocus1)) {
                              enabledMarks[ScriptedScene.lastFocus1] = 0;
                        } else if (debugEnabled) {
                              enabledMarks[ScriptedScene.lastFocus1] = 1;
                        }
                  }
                  if (!ScriptedScene.pendingFlag || ScriptedScene.lastFocus1 != ScriptedScene.prevFocus) {
                        if (soundEnabled) {
                              playSound(1);
                        }
                  } else {
                        switch (screenId) {
                              case 55: 
                              case 56: {
                                    if (isItemDone(ScriptedScene.lastFocus1 + coinSlotIndex())) break;
                                    if (readFlag(347, ScriptedScene.lastFocus1 + coinSlotIndex())) {
                                          if (soundEnabled) {
                                                playSound(1);
                                          }
                                          markItemDone(ScriptedScene.lastFocus1 + coinSlotIndex());
                                          jumpHeight = ScriptedScene.lastFocus1 + coinSlotIndex();
                                          break;
                                    }
                                    if ((lastDirection == 1) | (lastDirection == 2) | (lastDirection == 8)) {
                                          if (soundEnabled) {
                                                playSound(1);
                                          }
                                          jumpHeight = ScriptedScene.lastFocus1 + coinSlotIndex();
                                          showMessage(lastDirection == 1 ? GameUtil.getText(2657) : GameUtil.getText(2651), false, 0, true, false, 13);
                                          break;
                                    }
                                    jumpHeight = ScriptedScene.lastFocus1 + coinSlotIndex();
                                    prepareSelection();
                                    handleState(true);
                              }
                        }
                  }
            } else if (colY != null) {
                  fillZeroInts(colY);
                  if (ScriptedScene.lastFocus3 != -1) {
                        colY[ScriptedScene.lastFocus3] = 1;
                  }
            }
            if (hasPaymentOption() && animating2) {
                  animating2 = false;
                  handleState(lastDirection != 3);
            }
      }

      private static void prepareSelection() {
            ScriptedScene.prevFocus = 0;
            int option = 0;
            switch (screenId) {
                  case 49: 
                  case 50: 
                  case 51: 
                  case 52: {
                        option = optionValues[jumpHeight];
                        break;
                  }
                  case 55: 
                  case 56: {
                        option = ScriptedScene.lastFocus1 + coinSlotIndex() <= 2 ? optionValues[1] : optionValues[0];
                        writeFlag(349, ScriptedScene.lastFocus1 + coinSlotIndex(), true);
                        dirtyFlag2 |= true;
                  }
            }
            blinkTimer = option;
            dirty = true;
      }

      // slots up to 2 are recorded in save byte 103, the others in save byte 198
      private static boolean isItemDone(int slot) {
            boolean done;
            if (slot <= 2) {
                  done = saveData[103] == slot + 16;
                  return done;
            }
            done = saveData[198] == 5 - slot + 2602 - 2600;
            return done;
      }

      private static void markItemDone(int slot) {
            if (slot <= 2) {
                  saveData[103] = (byte)(slot + 16);
                  drawStats();
                  saveDirty |= true;
                  updateAnnouncement();
            } else {
                  saveData[198] = (byte)(5 - slot + 2602 - 2600);
                  dirtyFlag2 |= true;
                  if (!announcing) {
                        dealerSeed = saveData[198];
                  }
            }
            showMessage(formatLookup(2637, slot + 2600), false, 0, true, true, 13);
      }
}
