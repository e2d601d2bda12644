public final class GameScreen extends ScriptedScene {
   private static int frameStep;
   public static int currentState = -1;
   private static int[] sceneStack = new int[5];
   private static int cursorIndex;
   private static int lives;
   private static int rotationIndex;
   private static int elapsedTicks2;
   private static int cacheLimit = 204800;
   private static int cProb;
   private static int frameCounter2;
   private static String statusText;
   private static int bestLevel;
   private static int cursorPos;
   private static int[] cardValues2;
   private static String playerName;
   public static byte bannerMode;
   public static Sprite[] sprites2;
   private static int gamePhase;
   private static int[] buttonX;
   private static boolean dirty;
   private static boolean layoutReady;
   private static boolean menuVisible;
   private static int[] probGrid;
   private static int[] pileThresholds;
   private static int[] deckBytes;
   private static int dealerSeed;
   public static Player[] nodes;
   public static Player activePile;
   public static int nodeCount;
   private static int transferCountdown;
   private static String[] messageLines;
   private static int buttonHeight;
   private static Player activeEnemy;
   private static Player currentEntity;
   public static Player menuSprite;
   private static Player cursorEntity;
   public static Player currentNode;
   public static int cardWidth;
   public static int bonus;
   private static int cellSize;
   private static int gameHeight;
   private static int gameSpeed;
   public static int difficulty2;
   private static int gameFrame;
   private static int[] groupTotals;
   private static int baseScore;
   private static int currentRound;
   private static int autoPlayFlag;
   private static int extraMoves;
   private static int[] charWidths;
   private static short[] charHeights;
   private static int[] alphabetLimits;
   private static byte[] tableBytes;
   public static int killCount;
   public static int bestScore2;
   public static int angleStep;
   public static boolean trapSet;
   public static int foldStreak;
   private static int[] scoreAwards;
   private static int[] coinAwards;
   private static int[] playAwards;
   private static int[] matchAwards;
   private static int[] comboAwards;
   private static Player selectedPile;
   private static int flipCount;
   static boolean autoAdvance;
   private static boolean autoMoveDone;
   public static int bestCount;
   private static int kills;
   public static boolean isNetworked;
   public static boolean hintsEnabled;
   private static int roundC;
   private static boolean hasCheckpoint;
   private static int bonusPoints;
   private static boolean wonUncontested;
   private static int emptyPiles;
   private static boolean blockedFlag;
   private static int pileLimit;
   private static int winCount;
   private static int lossCount;
   private static int arrowX;
   private static int arrowY;
   private static int offsetX2;
   private static int offsetY2;
   private static int activeFlag;
   private static int anchorY;
   private static int cursorRow;
   private static int cursorCol;
   private static boolean isAnimating;
   private static boolean alternateLayout;
   private static int discardCount;
   private static Player currentNode2;
   private static byte[] commandBytes;
   private static int commandCursor;
   private static byte[] cardDeck;
   public static int activePlayer;
   private static int animFrame2;
   private static byte[] bestBytes;
   private static boolean[] actionWaiting;
   private static boolean choiceArmed;
   private static int focusScreen;
   private static int focusItem;
   private static int bossHealth;
   private static int bossMaxHealth;
   public static byte[] saveData;
   public static boolean soundEnabled;

   private static void shuffleDeck() {
      isNetworked = false;
      hintsEnabled = false;
      dealerSeed = saveData[198];
      transferCountdown = 0;
      commandCursor = 52;
      byte[] deck = new byte[52];
      int rank = 0;
      int suit = 0;

      for(int index = 0; index < 52; ++index) {
         deck[index] = encodeCard(rank++, suit);
         if (rank >= 13) {
            rank = 0;
            ++suit;
            if (suit >= 4) {
               suit = 0;
            }
         }
      }

      commandBytes = deck;
      byte[] deckRef = deck;

      for(int index = 0; index < commandCursor; ++index) {
         int swapIndex = GameUtil.randomInt(0, commandCursor);
         byte card = deckRef[index];
         deckRef[index] = deckRef[swapIndex];
         deckRef[swapIndex] = card;
      }

      bonus = cardWidth = cellSize << 1;
      currentRound = 0;
      baseScore = 0;
      bestCount = 0;
      autoAdvance = false;
      fillZeroInts(groupTotals);

      for(int index = 0; index < nodeCount; ++index) {
         nodes[index].resetForHand();
         nodes[index].addCard(commandBytes[--commandCursor]);
         nodes[index].addCard(commandBytes[--commandCursor]);
      }

      flipCount = 0;
      activePlayer = 0;
      animFrame2 = 0;
      removeActor(sprites2[2]);
      if (cursorEntity != null) {
         cursorEntity.postBlind(cellSize);
      }

      if (currentNode != null) {
         currentNode.postBlind(cellSize << 1);
      }

      currentNode2 = null;
      activeEnemy = currentNode;
      selectedPile = currentEntity;
      bestScore2 = 0;
      killCount = 0;
      angleStep = 0;
      menuSprite = currentEntity;
      refreshSlots();
      gamePhase = 1;
      resetChat();
      applyEffect(3, 1);
      playTimedSound(nodeCount);
   }

   private static boolean playTurn() {
      ScriptedScene.selectItem(9, 14 + currentEntity.position);
      int fromX = ScriptedScene.offsetX;
      int fromY = ScriptedScene.offsetY;
      if (isTimerExpired(2)) {
         selectedPile = pickNextSeat(selectedPile, 2);
         if (selectedPile.spareCount >= 2) {
            return true;
         }

         ++selectedPile.spareCount;
         ScriptedScene.selectItem(9, 14 + selectedPile.position);
         int toX = ScriptedScene.offsetX;
         int toY = ScriptedScene.offsetY;
         int duration;
         if (selectedPile == currentEntity) {
            duration = 20;
         } else {
            duration = 400;
         }

         addActor(fromX, fromY, toX, toY, sprites2[2], 0 + dealerSeed, duration, -1, selectedPile, currentState, false, currentState);
         setTimer(2, 100L, -1);
      }

      return false;
   }

   private static void awardBonus(int count) {
      if (count >= 6) {
         markCell(13);
      }

      if (count >= 4) {
         markCell(12);
      }

      if (count >= 2) {
         markCell(11);
      }

      int total;
      if ((total = (saveData[129] & 255) << 8 | saveData[130] & 255) <= 1000) {
         writeShort(129, total + count);
         applyThresholds(total + count, playAwards);
      }

      if ((bonusPoints += count) == buttonHeight - 1) {
         markCell(14);
      }

   }

   // Card ranks are read from the low nibble of a card byte; -1 marks an empty slot.
   private static void resolveRound() {
      autoAdvance = false;
      autoMoveDone = false;
      boolean highlightBest;
      if (countActive(false) > 1) {
         highlightBest = true;
      } else {
         highlightBest = false;
      }

      boolean onlyOne = onlyOneLeft();
      int bestValue = 0;
      int bestIndex = -1;
      int humanWinnings = 0;
      byte[] winners = new byte[nodeCount];

      int index;
      for(; currentRound >= 0; --currentRound) {
         int winnerCount = 0;
         int topValue = 0;
         int contenders = 0;

         for(index = 0; index < nodeCount; ++index) {
            if (!nodes[index].folded && nodes[index].extraCount >= currentRound) {
               ++contenders;
               topValue = Math.max(topValue, nodes[index].getHandValue());
            }
         }

         for(index = 0; index < nodeCount; ++index) {
            if (!nodes[index].folded) {
               if (!onlyOne) {
                  nodes[index].setShowCards(true);
               }

               if (nodes[index].getHandValue() == topValue && nodes[index].extraCount >= currentRound) {
                  winners[winnerCount++] = (byte)index;
               }

               if (bestValue <= nodes[index].getHandValue()) {
                  bestValue = nodes[index].getHandValue();
                  bestIndex = index;
               }
            }
         }

         if (winnerCount != 0) {
            int share = groupTotals[currentRound] / winnerCount;

            for(int winnerIndex = 0; winnerIndex < winnerCount; ++winnerIndex) {
               Player winner = nodes[winners[winnerIndex]];
               winner.addChips(share);
               if (contenders > 1 && winnerCount < contenders || currentRound == 0) {
                  if (!winner.acted && winner.human) {
                     applyEffect(4, 1);
                  }

                  winner.settleHand();
               }

               if (winner.human) {
                  humanWinnings += share;
                  if (animFrame2 > 0) {
                     applyThresholds(share, coinAwards);
                  }
               }
            }

            if (highlightBest) {
               Player best;
               evaluateHand(best = nodes[bestIndex]);

               for(int cardIndex = 0; cardIndex < best.cards.length; ++cardIndex) {
                  if (!containsByte(best.cards[cardIndex], bestBytes, bestBytes.length)) {
                     best.cards[cardIndex] = (byte)(best.cards[cardIndex] | 128);
                  }
               }

               for(int cardIndex = 0; cardIndex < activePlayer; ++cardIndex) {
                  if (!containsByte(cardDeck[cardIndex], bestBytes, bestBytes.length)) {
                     cardDeck[cardIndex] = (byte)(cardDeck[cardIndex] | 128);
                  }
               }
            }

            alternateLayout = activePile.acted;
            highlightBest = false;
         }
      }

      if (activePile.acted) {
         applyEffect(1, humanWinnings);
      }

      bannerMode = 0;
      baseScore = 0;
      bestCount = 0;
      if (nodes[0].human) {
         wonUncontested = false;
         emptyPiles = 0;
         blockedFlag = false;
         pileLimit = nodeCount;

         for(index = 1; index < nodeCount; ++index) {
            if (nodes[index].folded) {
               ++emptyPiles;
            }

            byte card;
            if (!nodes[index].folded && ((card = nodes[index].cards[0]) == -1 ? -1 : card & 15) == 12 && ((card = nodes[index].cards[1]) == -1 ? -1 : card & 15) == 12 && nodes[index].getHandValue() < activePile.getHandValue()) {
               blockedFlag = true;
            }
         }

         wonUncontested = activePile.acted && emptyPiles >= pileLimit - 1;
         if (difficulty2 == 2 && ++roundC == 4 && pileLimit > 1) {
            boolean leading = true;

            for(int other = 1; other < nodeCount; ++other) {
               if (activePile.chips >= nodes[other].chips) {
                  leading = false;
               }
            }

            hasCheckpoint = leading;
         }

         if (!activePile.folded && activePile.getHandValue() >= 0 && activePile.getHandValue() < 100000000 && hintsEnabled) {
            switch (emptyPiles) {
               case 1:
                  markCell(52);
                  break;
               case 2:
                  markCell(53);
                  break;
               case 3:
                  markCell(54);
            }
         }

         byte card;
         if (((card = activePile.cards[0]) == -1 ? -1 : card & 15) == 12 && ((card = activePile.cards[1]) == -1 ? -1 : card & 15) == 12 || ((card = activePile.cards[0]) == -1 ? -1 : card & 15) == 11 && ((card = activePile.cards[1]) == -1 ? -1 : card & 15) == 11 || ((card = activePile.cards[0]) == -1 ? -1 : card & 15) == 12 && ((card = activePile.cards[1]) == -1 ? -1 : card & 15) == 11 || ((card = activePile.cards[0]) == -1 ? -1 : card & 15) == 11 && ((card = activePile.cards[1]) == -1 ? -1 : card & 15) == 12) {
            int streak = saveData[234] + 1;
            saveData[234] = (byte)streak;
         } else {
            saveData[234] = 0;
         }

         if (saveData[234] == 2) {
            markCell(43);
         }

         if (hintsEnabled && emptyPiles > 0 && !activePile.folded && (((card = activePile.cards[0]) == -1 ? -1 : card & 15) == 5 && ((card = activePile.cards[1]) == -1 ? -1 : card & 15) == 0 || ((card = activePile.cards[0]) == -1 ? -1 : card & 15) == 0 && ((card = activePile.cards[1]) == -1 ? -1 : card & 15) == 5)) {
            markCell(55);
         }

         if (activePile.acted) {
            int wins;
            if ((wins = (saveData[127] & 255) << 8 | saveData[128] & 255) <= 1000) {
               writeShort(127, wins + 1);
               applyThresholds(wins + 1, matchAwards);
            }

            if (activePlayer == 3) {
               markCell(26);
            }

            if (activePlayer == 4) {
               markCell(28);
            }

            if (activePlayer == 5) {
               markCell(25);
            }

            if (activePlayer == 0) {
               markCell(27);
            }

            if (((card = activePile.cards[0]) == -1 ? -1 : card & 15) == 5 && ((card = activePile.cards[1]) == -1 ? -1 : card & 15) == 0 || ((card = activePile.cards[0]) == -1 ? -1 : card & 15) == 0 && ((card = activePile.cards[1]) == -1 ? -1 : card & 15) == 5) {
               markCell(10);
            }

            applyThresholds(++kills, comboAwards);
            if (wonUncontested) {
               if (nodes[0].eliminated) {
                  markCell(31);
               }

               if (hintsEnabled) {
                  markCell(24);
               }

               if (activePlayer > 3) {
                  markCell(56);
               }
            }

            if (blockedFlag) {
               markCell(32);
            }

            if (activePile.getHandValue() >= 0 && activePile.getHandValue() < 100000000 && !wonUncontested && pileLimit == 2) {
               markCell(30);
            }

            if (!isNetworked) {
               markCell(29);
            }

            isNetworked = false;
            if (difficulty2 == 2) {
               applyThresholds(readInt(262) + activePile.chips, scoreAwards);
            }
         } else {
            if (!nodes[0].folded) {
               advanceStage(10);
               if (((card = activePile.cards[0]) == -1 ? -1 : card & 15) == 12 && ((card = activePile.cards[1]) == -1 ? -1 : card & 15) == 12) {
                  markCell(42);
               }
            } else {
               scheduleSound(2, 250L, 1, currentState, true);
            }

            kills = 0;
         }
      }

      discardCount = 0;

      boolean removed;
      do {
         removed = false;

         for(index = 0; index < nodeCount; ++index) {
            if (nodes[index].chips <= 0 && (!nodes[index].human || difficulty2 != 4)) {
               removeNode(index);
               ++discardCount;
               removed = true;
               break;
            }
         }
      } while(removed);

      ScriptedScene.applyItem(9, 13, false);
      if (nodes[0].human && nodes[0].acted) {
         advanceStage(30);
         awardBonus(discardCount);
      }

      setTimer(1, 3000L, currentState);
      actionWaiting[1] = true;
      --gameSpeed;
      if (gameSpeed <= 0 && gameHeight != -1) {
         gameSpeed = alphabetLimits[gameHeight];

         for(index = 0; index < charHeights.length; ++index) {
            if (cellSize < charHeights[index]) {
               cellSize = charHeights[index];
               showStatus();
               break;
            }
         }
      }

      rotatePiles();
      if (advancePhase()) {
         return;
      }

      gamePhase = 8;
   }

   private static void rotatePiles() {
      Player next = pickNextSeat(currentEntity, 0);
      cursorEntity = nodeCount == 2 ? next : pickNextSeat(next, 0);
      currentEntity = next;
      currentNode = pickNextSeat(cursorEntity, 0);
   }

   private static boolean advancePhase() {
      switch (difficulty2) {
         case 0:
            if (nodeCount == 1 && nodes[0].human) {
               gameFrame = 0;
               addResource(charWidths[gameFrame], true);
               gamePhase = 9;
               return true;
            }

            if (!nodes[0].human) {
               if (buttonHeight > 2) {
                  gameFrame = nodeCount;
                  if (nodeCount < charWidths.length) {
                     addResource(charWidths[gameFrame], true);
                  }

                  int nextPhase;
                  if (nodeCount <= 2) {
                     nextPhase = 9;
                  } else {
                     nextPhase = 10;
                  }

                  gamePhase = nextPhase;
               } else {
                  gamePhase = 10;
               }

               return true;
            }
            break;
         case 1:
            if (nodes[0].human && (nodeCount != 1 || !nodes[0].human)) {
               break;
            }

            int humanOffset;
            if (nodes[0].human) {
               humanOffset = 1;
            } else {
               humanOffset = 0;
            }

            gameFrame = nodeCount - humanOffset;
            if (nodeCount < charWidths.length && autoPlayFlag == 1) {
               addResource(charWidths[gameFrame], true);
               if (gameFrame < 3) {
                  gamePhase = 9;
               } else {
                  gamePhase = 10;
               }
            } else {
               gamePhase = 10;
            }

            return true;
         case 2:
            if (!nodes[0].human) {
               ++lossCount;
               gamePhase = 10;
               return true;
            }

            if (nodeCount == 1) {
               ++winCount;
               gameFrame = 0;
               gamePhase = 9;
               return true;
            }
            break;
         case 3:
            if (nodes[0].human) {
               int movesNeeded = extraMoves;
               int cursorCount = 0;

               for(int index = 0; index < nodeCount; ++index) {
                  if (nodes[index].hasCursor) {
                     ++cursorCount;
                  }
               }

               if (movesNeeded <= cursorCount || !nodes[0].human) {
                  if (extraMoves <= 0) {
                     gamePhase = 9;
                     gameFrame = 0;
                     addResource(charWidths[gameFrame], true);
                     return true;
                  }
                  break;
               }
            }

            gamePhase = 10;
            return true;
         case 4:
            if (nodeCount == 1) {
               gameFrame = 0;
               gamePhase = 9;
               addResource(charWidths[gameFrame], true);
               return true;
            }

            boolean canContinue;
            Player player;
            if (((player = activePile) != currentNode || player.chips >= cellSize << 1) && (player != cursorEntity || player.chips >= cellSize) && player.chips > 0) {
               canContinue = true;
            } else {
               canContinue = false;
            }

            if (!canContinue) {
               setTimer(1, 5000L, currentState);
               gamePhase = 13;
               return true;
            }
            break;
         case 5:
            if (nodeCount == 1) {
               if (nodes[0].human) {
                  gameFrame = 0;
                  gamePhase = 9;
                  addResource(charWidths[gameFrame], true);
               } else {
                  gamePhase = 10;
               }

               return true;
            }
      }

      return false;
   }

   private static void renderPile(Player player) {
      if (!player.human) {
         boolean optionSet;
         if (saveData[4] != 0) {
            optionSet = true;
         } else {
            optionSet = false;
         }

         if (!optionSet && !autoAdvance) {
            ScriptedScene.setTextId(9, 13, 1038);
            ScriptedScene.applyItem(9, 13, true);
         } else {
            ScriptedScene.applyItem(9, 13, false);
         }

      } else {
         ScriptedScene.applyItem(9, 13, false);
         ScriptedScene.applyRangeVisible(11, 0, 7, true);
         ScriptedScene.applyItem(11, 2, player.needsToAct());
         ScriptedScene.setTextId(11, 6, bonus == 0 ? 1031 : 1027);
         ScriptedScene.setTextId(11, 4, 1024);
         boolean canCall = player.hasMatchedBet() || player.hasChipsToCall();
         ScriptedScene.applyItem(11, 1, canCall);
         ScriptedScene.setResetFlag(11, 2, player.needsToAct());
         ScriptedScene.setResetFlag(11, 1, canCall);
         releaseRow(11);
         if (canCall) {
            ScriptedScene.setText(11, 5, player.hasMatchedBet() ? GameUtil.getText(1026) : getFormattedText(1030, formatNumber(bonus - player.currentBet, true, 10000)));
         }

         resetItem(11, 0, 4, true);
      }
   }

   private static boolean processInput2() {
      if (!choiceArmed) {
         return false;
      } else {
         if (focusScreen == 11) {
            switch (focusItem) {
               case 0:
                  activeEnemy.fold();
                  break;
               case 1:
                  activeEnemy.processWin();
                  break;
               case 2:
                  if (soundEnabled) {
                     playSound(1);
                  }

                  updateItem(11, false);
                  resetItem(13, 0, 2, true);
                  setupLayout();
                  int row = bossHealth;
                  int column = bossMaxHealth;
                  int focusRow;
                  if ((focusRow = row) != -1) {
                     ScriptedScene.updateSpriteItem(focusRow, column, false);
                  }

                  setFocus(13, 3);
                  return false;
               case 3:
                  activeEnemy.goAllIn();
            }

            return true;
         } else if (focusScreen == 13) {
            switch(focusItem) {
               case 2:
                  if (soundEnabled) {
                     playSound(6);
                  }

                  activeFlag = 1;
                  anchorY -= Math.max(1, (cellSize << 1) / 10);
                  refreshCursor();
                  return false;
               case 3:
                  if (soundEnabled) {
                     playSound(9);
                  }

                  activeFlag = 1;
                  anchorY += Math.max(1, (cellSize << 1) / 10);
                  refreshCursor();
                  return false;
               case 5:
                  updateItem(13, false);
                  Player enemy = activeEnemy;
                  int amount = anchorY;
                  Player target = enemy;
                  enemy.targetBet = amount;
                  target.beginTurn();
                  break;
               case 6:
                  if (soundEnabled) {
                     playSound(0);
                  }

                  updateItem(13, false);
                  resetItem(11, 0, 4, true);
                  int FocIdx;
                  if (ScriptedScene.isItemEnabled(11, 1)) {
                     FocIdx = 1;
                  } else {
                     FocIdx = 0;
                  }

                  setFocus(11, FocIdx);
                  return false;
            }

            return true;
         } else {
            return false;
         }
      }
   }

   private static void setupLayout() {
      int baseWidth = sprites2[6].getFrameWidth(10) / 2;
      cursorRow = 13;
      cursorCol = 7;
      ScriptedScene.selectItem(cursorRow, cursorCol);
      int baseX = ScriptedScene.offsetX;
      arrowY = ScriptedScene.width - (baseWidth << 1);
      arrowX = baseX + baseWidth;
      offsetX2 = Math.min(activeEnemy.targetBet, activeEnemy.raiseLimit);
      offsetY2 = activeEnemy.raiseLimit;
      anchorY = offsetX2;
      activeFlag = cellSize << 1;
      isAnimating = false;
      refreshCursor();
   }


   private static void runGameScreen(int phase) {
      switch (phase) {
         case 0:
            if (gamePhase != 0) {
               System.arraycopy(boardSlots[currentState], 0, backupBuffer, 0, backupBuffer.length);
               ScriptedScene.startAnimation();
            } else {
               resetItem(14, 0, 4, true);
               startSound(30);
            }

            resetItem(9, 0, 4, true);
            ScriptedScene.applyItem(9, 13, false);
            resetItem(84, 0, 4, true);
            if (isItemVisible(11)) {
               setFocus(11, ScriptedScene.isItemEnabled(11, 1) ? 1 : 0);
            }

            if (isItemVisible(13)) {
               setFocus(13, 3);
            }
            return;
         case 1:
            System.arraycopy(backupBuffer, 0, boardSlots[currentState], 0, backupBuffer.length);
            return;
         case 2:
            if (!isItemVisible(13) && GameUtil.isKeyPressed(19)) {
               if (soundEnabled) {
                  playSound(24);
               }

               System.arraycopy(backupBuffer, 0, boardSlots[currentState], 0, backupBuffer.length);
               boolean fade = tickCounters();
               previousState = currentState;
               pendingState = 28;
               sceneTransition = fade;
               enterPending = true;
            }

            transitionOnKey(GameUtil.getPressedKey());
            updateGameState();
            if (activeEnemy != null && activeEnemy.timer > 0) {
               activeEnemy.reduceTimer(frameStep);
            }

            playHand();
            updateSoundQueue();
            return;
         case 3:
            drawBackground();
            for (int seat = 0; seat < nodeCount; ++seat) {
               nodes[seat].paint(GameUtil.currentGraphics);
            }

            drawOverlay();
      }
   }

   // gamePhase: 0 new hand, 1 deal, 2 next actor, 3 actor to act, 4 board cards, 8 next hand, 9/10/13 table over
   private static void playHand() {
      if (currentPhase != gamePhase) {
         currentPhase = gamePhase;
      }

      switch (gamePhase) {
         case 0:
            shuffleDeck();
            break;
         case 1:
            if (playTurn()) {
               gamePhase = 2;
            }
            break;
         case 2:
            if (!hasActor(sprites2[2], -1)) {
               startTurn();
            }
            break;
         case 3:
            waitTurn();
            break;
         case 4:
            if (!hasActor(sprites2[2], -1)) {
               if (activePlayer < 3) {
                  dealBoard();
               } else {
                  evaluate(enemyList, activePlayer);
                  gamePhase = 2;
               }
            }
            break;
         case 8:
         case 9:
         case 10:
            handlePressed();
            actionWaiting[1] = hasAnyPending();
            if (isTimerExpired(1)) {
               if (gamePhase == 8) {
                  shuffleDeck();
               } else {
                  previousState = currentState;
                  pendingState = 51;
                  sceneTransition = false;
                  exitPending = true;
                  enterPending = true;
               }
            }
            break;
         case 13:
            if (isTimerExpired(1)) {
               showPopup(readInt(258) >= boardLength ? 31 : 32, 12, true);
            }
      }
   }

   private static void startTurn() {
      Player next = pickNextSeat(activeEnemy, 1);
      if (!onlyOneLeft() && next != null && !next.turnFinished && (countActive(true) > 1 || next.currentBet < bonus)) {
         (activeEnemy = next).prepareTurn();
         renderPile(next);
         if (next.human) {
            setFocus(11, ScriptedScene.isItemEnabled(11, 1) ? 1 : 0);
         }

         gamePhase = 3;
      } else {
         endStreet();
      }
   }

   private static void waitTurn() {
      boolean acted;
      if (activeEnemy.human) {
         if (isItemVisible(13)) {
            processInput3();
         }

         acted = processInput2();
      } else if (acted = activeEnemy.timer < 24000) {
         activeEnemy.decideAction();
      }

      if (acted) {
         updateItem(11, false);
         ScriptedScene.applyItem(9, 13, false);
         gamePhase = 2;
      }
   }

   private static void endStreet() {
      computeScores();
      bonus = 0;
      cardWidth = cellSize << 1;
      killCount = 0;

      for (int index = 0; index < nodeCount; ++index) {
         nodes[index].turnFinished = false;
         nodes[index].actionsTaken = 0;
      }

      activeEnemy = currentEntity;
      if (onlyOneLeft()) {
         resolveRound();
      } else if (activePlayer < 5) {
         dealBoard();
         gamePhase = 4;
      } else {
         for (int index = 0; index < nodeCount; ++index) {
            if (!nodes[index].folded) {
               evaluateHand(nodes[index]);
            }
         }

         resolveRound();
      }
   }

   private static void dealBoard() {
      ScriptedScene.selectItem(9, 14 + currentEntity.position);
      int fromX = ScriptedScene.offsetX;
      int fromY = ScriptedScene.offsetY;
      ScriptedScene.selectItem(9, 42 + activePlayer);
      addActor(fromX, fromY, ScriptedScene.offsetX, ScriptedScene.offsetY, sprites2[2], 5 + dealerSeed, 350, -1, cardDeck, currentState, false, currentState);
      recordMove(commandBytes[--commandCursor]);
   }

   private static void showStatus() {
      addChatMessage(null, formatMoney(cellSize) + "/" + formatMoney(cellSize << 1));
   }
}
