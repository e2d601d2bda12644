import java.util.Calendar;
import java.util.Date;

public final class GameScreen extends ScriptedScene {

	private static int frameStep;
	public static int currentState = -1;
	private static int pendingState = -1;
	private static int previousState = -1;
	private static boolean enterPending;
	private static boolean exitPending;
	private static boolean sceneTransition;
	private static int[] sceneStack = new int[5];
	private static int[] hintValues;
	private static int[][] valueGrid;
	private static boolean busy;
	private static byte[] columnSpec = {0, 0, 10, 75, 0, 5, 5, 5};
	private static int cacheLimit = 200 * 1024;
	private static boolean exitRequested = false;
	private static int buildQueue;
	private static String statusText;
	private static boolean delayPending;
	private static boolean chatEnabled;
	private static boolean clearSlot;
	private static String playerName;
	private static boolean exitConfirmed;
	private static byte[] cheatCode;
	private static boolean highlightOn;
	private static boolean announcing;
	private static int balanceBefore;
	public static Sprite[] sprites2;
	private static int bestScore;
	private static int[] itemX;
	private static int[] buttonX;
	private static boolean isTimeOut;
	private static boolean endSession;
	private static boolean sessionOver;
	private static boolean tutorialShown;
	private static int[] slotCounts;
	private static int[] cellHeights;
	private static int[] brickX;
	private static int[] coinY;
	private static String[] creditLines;
	private static int[] chipSlots;
	private static int[] holdTrail;
	private static int[] lavaY;
	private static int[] iceX;
	private static int[] ownedSlots;
	private static String[] labelTexts;
	private static boolean isEmpty;
	private static int sellSlot;
	private static int currentRow;
	private static int bonusTimer;
	private static int bonusScore;
	private static int spinStepTimer;
	private static int backgroundIndex;
	private static int winBlinkTimer;
	private static int outcomeIndex;
	private static int stepSize;
	private static int holdTimer;
	private static int bonusKind;
	private static int bonusItem;
	private static int difficulty;
	private static int entryFee;
	private static boolean flagAb;
	private static boolean spinRequested;
	private static boolean bonusPending;
	private static byte[] rewardChancesEasy;
	private static byte[] rewardChancesNormal;
	private static byte[] rewardChancesHard;
	private static byte[] rewardChancesExpert;
	private static int[][] rewardTableEasy;
	private static int[][] rewardTableNormal;
	private static int[][] rewardTableHard;
	private static int[][] rewardTableExpert;
	private static int[][] activeGrid;
	private static boolean isFinished;
	private static int bonusCount2;
	private static int panelId;
	private static int bonusValue;
	private static int layoutVariant;
	private static int[][] cardTable;
	private static String[] entryLabels;
	public static Player player;
	public static int difficulty2;
	private static int boardLength;
	private static boolean canContinue;
	public static int menuIndex;
	private static int arrowX;
	private static int arrowY;
	private static int offsetX2;
	private static int offsetY2;
	private static int activeFlag;
	private static int anchorY;
	private static int cursorRow;
	private static int cursorCol;
	private static boolean isAnimating;
	private static boolean[] actorDone;
	private static boolean choiceArmed;
	private static int focusScreen;
	private static int focusItem;
	public static byte[] saveData;
	private static boolean saveDirty;
	public static boolean dirtyFlag2;
	static boolean debugEnabled;
	private static int currentLevel;
	private static byte[] decodeTable;
	public static boolean soundEnabled;

	private static void runLayoutPhase(int paramInt) {
		switch (paramInt) {
		case 0: {
			resetAllItems(false);
			resetItem(96, 0, 4, true);
			boolean[] lavaTempState = new boolean[24];
			int lavaCont = collectStates(lavaTempState);
			ScriptedScene.lastFocus1 = -1;
			ScriptedScene.lastFocus3 = -1;
			ScriptedScene.lastFocus2 = -1;
			ScriptedScene.n = 0;
			isEmpty = lavaCont == 0;
			ScriptedScene.applyItem(96, 5, isEmpty);
			ScriptedScene.applyItem(96, 6, (!isEmpty));
			if (!isEmpty) {
				ScriptedScene.startList(96, 11, 97, 1, 3, true);
				ownedSlots = new int[lavaCont];
				lavaY = new int[lavaCont];
				iceX = new int[lavaCont];
				holdTrail = new int[lavaCont];
				int slot = 0;
				for (int index = 0; index < lavaTempState.length; index++) {
					if (lavaTempState[index]) {
						ownedSlots[slot] = index;
						lavaY[slot] = index + 2166;
						slot++;
					}
				}
				ScriptedScene.addListItems(2, 0, ownedSlots);
				ScriptedScene.addListItems(4, 2, lavaY);
				ScriptedScene.addListItems(5, 7, iceX);
				ScriptedScene.addListItems(5, 5, holdTrail);
				ScriptedScene.selectItem(96, 10); // 指定索引焦点
				int itemHeight = sprites2[ScriptedScene.spriteId].getFrameHeight(ScriptedScene.textX); // 一个itme的高
				cursorRow = 96;
				cursorCol = 8;
				isAnimating = true;
				ScriptedScene.selectItem(cursorRow, cursorCol);
				arrowY = ScriptedScene.height - (itemHeight << 1);
				arrowX = ScriptedScene.offsetY + itemHeight;
				offsetX2 = 0;
				offsetY2 = -ScriptedScene.scrollMin;
				anchorY = -ScriptedScene.scrollOffset;
				activeFlag = 1;
				refreshCursor();
			}

			boolean currTempState = !isEmpty && (ScriptedScene.scrollMin != 0);
			ScriptedScene.applyItem(96, 3, currTempState);
			ScriptedScene.applyItem(96, 10, currTempState);
			if (!isEmpty) {
				debugEnabled = true;
				setFocusIndex(0);
				holdTrail[ScriptedScene.lastFocus1] = 1;
			}
			ScriptedScene.applyItem(96, 14, currTempState);
			ScriptedScene.applyItem(96, 15, currTempState);
			ScriptedScene.startAnimation();
			return;
		}
		case 1:
			holdTrail = null;
			lavaY = null;
			iceX = null;
			ownedSlots = null;
			break;
		case 2:
			if (GameUtil.isKeyPressed(19)) {
				if (soundEnabled) {
					playSound(0);
				}
				queueScene(true, true);
				return;
			}

			if (!isEmpty) {
				int i;
				if (((i = GameUtil.getPressedKey()) == 1) || (i == 8) || (i == 2) || (i == 14)) {
					moveFocusDirection(i, true);
				}

				if (handlePointerInput()) {
					anchorY = -ScriptedScene.scrollOffset;
					refreshCursor();
				}

				if (ScriptedScene.pendingFlag) {
					fillZeroInts(holdTrail);
					holdTrail[ScriptedScene.lastFocus1] = 1;
					if (soundEnabled) {
						playSound(9);
					}
					if (ScriptedScene.lastFocus1 == ScriptedScene.prevFocus) {
						sellSlot = ownedSlots[ScriptedScene.lastFocus1];
						showPopup(23, 8, true);
						return;
					}
				} else {
					fillZeroInts(iceX);
					if ((ScriptedScene.lastFocus3 == ScriptedScene.lastFocus1) && (ScriptedScene.lastFocus1 != -1)) {
						iceX[ScriptedScene.lastFocus3] = 1;
					}
				}
				return;
			}
			break;
		default:
			break;
		}
	}

	private static int getSlotValue(int index) {
		if (index < 8) {
			return brickX[index];
		}
		if (index < 16) {
			return coinY[index - 8];
		}
		return chipSlots[index - 8 - 8];
	}

	private static void markSlotDirty(int eid) {
		if (eid < 8) {
			writeFlag(193, eid, false);
		} else if (eid < 16) {
			writeFlag(194, eid - 8, false);
		} else {
			writeFlag(195, eid - 8 - 8, false);
		}
		if ((announcing) && (player != null)) {
			collectStates(null);
		}
		saveDirty |= true;
	}

	private static void resetBonus() {
		if (soundEnabled) {
			playSound(3);
		}
		flagAb = true;
		ScriptedScene.applyItem(67, 7, false);
		ScriptedScene.applyItem(67, 8, false);
		ScriptedScene.applyItem(67, 5, false);
		ScriptedScene.applyItem(67, 6, false);
		ScriptedScene.applyItem(67, 65, false);
		ScriptedScene.applyItem(67, 2, false);
		ScriptedScene.startAnimation();
		bonusTimer = bonusScore = GameUtil.randomInt(3000, 5000);
		currentRow = GameUtil.randomInt(0, backgroundIndex);
		byte[] rates = null;
		switch (difficulty) {
			case 0:
			case 1:
				rates = isPaymentAvailable() ? rewardChancesNormal : rewardChancesEasy;
				break;
			case 2:
				rates = rewardChancesHard;
				break;
			case 3:
				rates = rewardChancesExpert;
		}

		// rates holds cumulative percentage bounds for each outcome
		int i1 = GameUtil.randomInt(0, 100);
		if (i1 <= rates[0]) {
			outcomeIndex = 0;
		} else {
			for (int i = 1; i < rates.length; i++) {
				if ((i1 <= rates[(i - 1)]) || (i1 > rates[i])) {
					continue;
				}
				outcomeIndex = i;
				return;
			}
		}
	}

	private static void spawnEffect(int minX, int maxX, int type, int sceneId) {
		if (bonusCount2 < 3) {
			ScriptedScene.selectItem(sceneId, GameUtil.randomInt(minX, maxX));
			{
				addActor(ScriptedScene.offsetX, ScriptedScene.offsetY, ScriptedScene.offsetX, ScriptedScene.offsetY, sprites2[23], GameUtil.randomInt(2, 6), -1, 1, null, currentState, false, currentState);
			}
			bonusCount2++;
		}
	}


	private static void clearBonusState() {
		if (flagAb) {
			for (int i = 0; i < backgroundIndex; i++) {
				ScriptedScene.applyItem(67, i + 31, true);
			}
			addResource(entryFee, false);
			winBlinkTimer = 0;
		}
		flagAb = false;
	}


	private static boolean isCheatActive() {
		return saveData[257] != 0;
	}

	private static boolean canRetry() {
		boolean flag = readFlag(172, 0);

		if (flag) {
			long lastTime = readLong(173);
			if (lastTime != 0L) {
				long nowTime = System.currentTimeMillis();
				if (dayDifference(nowTime, lastTime) > 0) {
					writeFlag(172, 0, false);
					flag = false;
				} else {
					int t = dateField(lastTime,
							Calendar.HOUR_OF_DAY);
					int now = dateField(nowTime,
							Calendar.HOUR_OF_DAY);
					if (now < t) {
						writeFlag(172, 0, false);
						flag = false;
					} else if (now - t + now == 24) {
						writeFlag(172, 0, false);
						flag = false;
					} else {
						flag = true;
					}
				}
			}
		}
		// at most three free spins are counted in the save data
		return flag ? saveData[163] < 3 : false;
	}



	private static void runBonusPhase(int phase) {
		switch (phase) {
			case 0:
				if (flagAb) {
					SoundPlayer.pauseMusic();
					SoundPlayer.flush();
				}
				resetAllItems(false);
				resetItem(67, 0, 4, true);
				if (difficulty != 0) {
					resetItem(84, 0, 4, true);
					ScriptedScene.applyItem(84, 7, false);
				}

				if (!flagAb) {
					backgroundIndex = 10;
					bonusCount2 = 0;
					sprites2[25].reset();
					for (int i = 0; i < 25; i++) {
						actorDone[i] = true;
					}
					switch (difficulty) {
						case 0:
						case 1:
							ScriptedScene.setTextId(67, 4, 2091);
							ScriptedScene.setTextX(67, 1, 3);
							ScriptedScene.setTextX(67, 41, 6);
							ScriptedScene.setTextX(67, 0, 0);
							activeGrid = isPaymentAvailable() ? rewardTableNormal : rewardTableEasy;
							break;
						case 2:
							ScriptedScene.setTextId(67, 4, 2436);
							ScriptedScene.setTextX(67, 1, 4);
							ScriptedScene.setTextX(67, 41, 7);
							ScriptedScene.setTextX(67, 0, 1);
							activeGrid = rewardTableHard;
							break;
						case 3:
							rewardTableExpert[0][2] = readFlag(196,
									15) ? 5000 : -2;
							rewardTableExpert[1][2] = readFlag(196,
									15) ? 20 : 25;

							ScriptedScene.setTextId(67, 4, 2435);
							ScriptedScene.setTextX(67, 1, 5);
							ScriptedScene.setTextX(67, 41, 8);
							ScriptedScene.setTextX(67, 0, 2);
							activeGrid = rewardTableExpert;
					}
					currentRow = 0;
					flagAb = false;
					isFinished = false;
				}
				for (int i = 0; i < backgroundIndex; i++) {
					ScriptedScene.setTextX(67, i + 31,
							activeGrid[1][i]);
					ScriptedScene.setTextX(67, i + 11,
							activeGrid[2][i]);
					if (((activeGrid[1][i] == 22) | (activeGrid[1][i] == 25) | (activeGrid[1][i] == 35))) {
						int i2 = -1;
						if (activeGrid[0][i] == -2) {
							i2 = 2563;
						} else if (activeGrid[0][i] == -1) {
							i2 = 2564;
						} else if (activeGrid[0][i] == -3) {
							i2 = 2646;
						}
						ScriptedScene.setText(67, i + 21,
								i2 == -1 ? formatNumber(activeGrid[0][i], true,
										Integer.MAX_VALUE) : GameUtil.getText(
										i2));
					} else {
						ScriptedScene.setText(67, i + 21,
								formatNumber(activeGrid[0][i], true,
										Integer.MAX_VALUE));
					}
				}
				ScriptedScene.applyItem(67, 7, !flagAb);
				ScriptedScene.applyItem(67, 8, !flagAb);

				ScriptedScene.applyItem(67, 5, !flagAb);
				ScriptedScene.setTextId(67, 6,
						difficulty == 0 ? 2090 : 2130);

				ScriptedScene.applyItem(67, 6, !flagAb);

				ScriptedScene.applyItem(67, 65, !flagAb && ((difficulty != 0) || (difficulty != 1)));

				ScriptedScene.applyItem(67, 2, !flagAb && (difficulty != 0));

				int i =0;
				switch (difficulty) {
					case 2:
						i = 500;
						break;
					case 3:
						i = 2000;
				}


				String str = i == 0 ? GameUtil.getText(2645) :	formatNumber(i, true,
						Integer.MAX_VALUE);

				ScriptedScene.setText(67, 65, getFormattedText(2437, str));
				break;
			case 1:
				if (flagAb) {
					SoundPlayer.resumeMusic();
					SoundPlayer.flush();
				}
				ScriptedScene.applyItem(84, 7, true);
				return;
			case 2:
				int i1;
				if (spinRequested) {
					if (tryPurchase(difficulty, true)) {
						resetBonus();
					} else {
						i1 = 0;
						switch (difficulty) {
							case 2:
								i1 = 500;
								break;
							case 3:
								i1 = 2000;
						}

						bestScore = i1;
						showPopup(14, 13, true);
					}
					spinRequested = false;
				}
				spawnEffect(42, 63, 3, 67);

				int step = frameStep;

				if (bonusTimer > 0) {
					if (bonusTimer > stepSize << 1) {
						bonusTimer -= step;
					}
					spinStepTimer -= step;

					if (spinStepTimer <= 0) {
						stepSize = Math.max(
								Math.min((bonusScore - bonusTimer) / 20, 200),
								25);
						for(;;) {
							if (!(spinStepTimer <= 0)) break;
							currentRow = (++currentRow % backgroundIndex);
							spinStepTimer += stepSize;
							if ((bonusTimer > stepSize << 1)
									|| (currentRow != outcomeIndex)) {
								continue;
							}
							bonusTimer = 0;
							break;
						}
					}
				} else if (flagAb) {
					if (winBlinkTimer != 0) {
						winBlinkTimer -= step;
						if (winBlinkTimer <= 0) {
							if (soundEnabled) {
								playSound(5);
							}

							for (int i2 = 0; i2 < 25; i2++) {
								actorDone[i2] = true;
							}

							switch (activeGrid[0][currentRow]) {
								case -3:
									bonusKind = GameUtil.randomInt(0, 16);
									int v = readShort(199 +
											(bonusKind << 1));

									writeShort(199 +
											(bonusKind << 1), v + 1);
									drawStats();
									break;
								case -2:
									writeFlag(196, 15, true);
									bonusPending = true;
									break;
								case -1:
									int r = GameUtil.randomInt(0, 100);
									if ((difficulty == 1) || (difficulty == 0) || (r <= 98)) {
										holdTimer = -1;
										while (holdTimer <= 0) {
											holdTimer = activeGrid[0][GameUtil.randomInt(0, activeGrid[0].length)];
										}
										addResource(holdTimer, false);
									} else if (r == 99) {
										int[] itemCodes = new int[]{4, 5, 6, 7
										};
										boolean removeState = true;
										int b = 0;
										for (; b < itemCodes.length; b++) {
											removeState = removeState & readFlag(194, itemCodes[b]);
										}
										if (removeState) {
											holdTimer = -1;
											while (holdTimer <= 0) {
												holdTimer = activeGrid[0][GameUtil.randomInt(0, activeGrid[0].length)];
											}
											addResource(holdTimer, false);
										} else {
											do {
												bonusItem = GameUtil.randomInt(4, 8);
											} while (readFlag(194, bonusItem));
											writeFlag(194, bonusItem, true);
											drawStats();
										}
									} else {
										do {
											bonusItem = GameUtil.randomInt(4, 8);
										} while (readFlag(194, bonusItem));
										writeFlag(194, bonusItem, true);
										drawStats();
									}
									break;
								default:
									holdTimer = activeGrid[0][currentRow];
									addResource(holdTimer, false);
							}

							saveDirty |= true;
							dirtyFlag2 |= true;

							if ((difficulty == 1) || (difficulty == 0)) {
								long now = System.currentTimeMillis();
								saveData[163] = (byte) (saveData[163] + 1);
								writeInt(164, (int) (now >> 32));
								writeInt(168, (int) now);
								saveDirty |= true;
							}

							showPopup(8, 13, true);
							flagAb = false;
							ScriptedScene.applyItem(67, 31 + currentRow, true);
							winBlinkTimer = 0;
						} else {
							ScriptedScene.applyItem(67, 31 + currentRow, isBlinkPhase(
									400));
							if (!isFinished) {
								isFinished = true;
								SoundPlayer.stopAll();
								SoundPlayer.flush();
								SoundPlayer.flush();
								switch (difficulty) {
									case 0:
									case 1:
										if (soundEnabled) {
											playSound(30);
										}
										break;
									case 2:
										if (soundEnabled) {
											playSound(29);
										}
										break;
									case 3:
										if (soundEnabled) {
											playSound(31);
										}
										break;
								}
							}
						}
					} else {
						winBlinkTimer = 3000;
						ScriptedScene.selectItem(67, 31 + currentRow);
						int num = 1;
						if (difficulty == 3) {
							num = 6;
						} else if (difficulty == 2) {
							num = 7;
						}
						addActor(ScriptedScene.offsetX, ScriptedScene.offsetY, ScriptedScene.offsetX, ScriptedScene.offsetY, sprites2[23], num, -1, 1, null, currentState, false, currentState);
					}
				}
				ScriptedScene.applyItem(67, 10, flagAb);
				ScriptedScene.setTextX(67, 10, 9 + currentRow);
				if ((difficulty != 0) && (transitionOnKey(GameUtil.getPressedKey()))) {
					return;
				}
				if ((GameUtil.isKeyPressed(18)) && (!flagAb)) {
					if (soundEnabled) {
						playSound(1);
					}
					try {
						Thread.sleep(200L);
					} catch (Exception localException) {
					}
					if (tryPurchase(difficulty, true)) {
						resetBonus();
					} else {
						i1 = 0;
						switch (difficulty) {
							case 2:
								i1 = 500;
								break;
							case 3:
								i1 = 2000;
						}

						bestScore = i1;
						showPopup(14, 13, true);
					}
					return;
				}
				if ((GameUtil.isKeyPressed(19)) && (!flagAb)) {
					if (soundEnabled) {
						playSound(0);
					}
					if (readInt(258) == -1) {
						int amount = 2000;
						showConfirm(amount, 5,
								getFormattedText(2459,
										formatNumber(
												amount,
												true,
												Integer.MAX_VALUE)),
								GameUtil.getText(2458));

						return;
					}
					previousState = currentState;
					pendingState = 5;
					sceneTransition = true;
					exitPending = true;
					enterPending = true;
					return;
				}
				break;
			case 3:
				return;
		}
	}

	private static int dayDifference(long timeFirst,
									 long timeSecond) {
		int oneYear = dateKey(timeFirst);
		int twoYear = dateKey(timeSecond);
		return oneYear - twoYear;
	}

	private static int dateKey(long time) {
		return dateField(time, Calendar.YEAR) * 10000 + dateField(time, Calendar.MONTH) * 100 +
				dateField(time, Calendar.DAY_OF_MONTH);
	}

	private static int dateField(long time, int field) {
		Date date = new Date(time);
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		return ca.get(field);
	}

	private static final boolean tryPurchase(int kind, boolean deduct) {
		switch (kind) {
			case 2:
				if (readInt(258) < 500) {
					return false;
				}
				if (deduct) {
					addResource(-500, false);
				}
				entryFee = 500;
				break;
			case 3:
				if (readInt(258) < 2000) {
					return false;
				}
				if (deduct) {
					addResource(-2000, false);
				}
				entryFee = 2000;
				break;
		}
		saveDirty |= true;
		dirtyFlag2 |= true;
		return true;
	}

	private static void runPanelState(int phase) {
		switch (phase) {
			case 0:
				resetAllItems(false);
				resetItem(84, 0, 4, true);
				switch (difficulty2) {
					case 0:
					case 4:
					case 5:
						panelId = 29;
						ScriptedScene.setText(29, 4, GameUtil.format(GameUtil.getText(27 + difficulty2), decodeTable[currentLevel]));
						ScriptedScene.setText(29, 9, getCreditLine(2));
						ScriptedScene.setText(29, 10, getCreditLine(3));
						ScriptedScene.setText(29, 12, getCreditLine(5));
						ScriptedScene.setText(29, 15, GameUtil.getText(19 + bonusValue));
						ScriptedScene.setText(29, 11, getCreditLine(4));
						ScriptedScene.setTextId(panelId, 16, getLayoutCell(1));
						break;
					case 1:
						panelId = 28;
						ScriptedScene.setText(28, 10, getCreditLine(2));
						ScriptedScene.setText(28, 11, getCreditLine(3));
						ScriptedScene.setText(28, 13, getCreditLine(5));
						ScriptedScene.setText(28, 14, GameUtil.getText(19 + bonusValue));
						ScriptedScene.setText(28, 12, getCreditLine(4));
						ScriptedScene.setTextId(panelId, 16, getLayoutCell(1));
						break;
					case 2:
						panelId = 30;
						ScriptedScene.setText(30, 8, getCreditLine(2));
						ScriptedScene.setText(30, 9, getCreditLine(3));
						ScriptedScene.setText(30, 10, getCreditLine(4));
						ScriptedScene.setText(30, 13, GameUtil.getText(19 + bonusValue));
						ScriptedScene.setTextId(panelId, 14, getLayoutCell(1));
						break;
					case 3:
						panelId = 31;
						ScriptedScene.setText(31, 11, getCreditLine(2));
						ScriptedScene.setText(panelId, 12, getCreditLine(3));
						ScriptedScene.setText(panelId, 13, getCreditLine(4));
						ScriptedScene.setText(panelId, 15, String.valueOf(getLayoutCell(6) + 1));
						ScriptedScene.setText(panelId, 14, String.valueOf(getLayoutCell(6)));
						ScriptedScene.setText(panelId, 19, GameUtil.getText(19 + bonusValue));
						ScriptedScene.setTextId(panelId, 20, getLayoutCell(1));
						ScriptedScene.setText(panelId, 16, getCreditLine(5));
						break;
					default:
						panelId = -1;
				}
				if (panelId != -1) {
					resetItem(panelId, 0, 4, true);
				}
				if (panelId != -1) {
					setFocus(panelId, 3);
				}
				break;
			case 2:
				if (panelId != -1) {
					if ((focusScreen != panelId) || (!choiceArmed)) {
						break;
					}
					switch (focusItem) {
						case 2:
							if (soundEnabled) {
								playSound(0);
							}
							queueScene(true, true);
							return;
						default:
							boardLength = getLayoutCell(2);
							if (readInt(258) < boardLength) {
								bestScore = boardLength;
								showPopup(14, 13, true);
								return;
							}
							balanceBefore = readInt(258);
							addResource(-boardLength, true);
							dirtyFlag2 |= true;
							if (soundEnabled) {
								playSound(1);
							}
							break;
					}
				}
				canContinue = true;
				setStageScript(26, columnSpec, true);
				break;
		}
	}

	private static String getCreditLine(int index) {
		int i = cardTable[(bonusValue << 2) + layoutVariant][index];
		switch (index) {
			case 2:
			case 7:
				return formatNumber(i, true,
						Integer.MAX_VALUE);
			case 3:
				return formatNumber(i, true, Integer.MAX_VALUE) +
						("/" + formatNumber(i << 1, true,
										Integer.MAX_VALUE));
			case 4:
				return formatNumber(i, true,
						Integer.MAX_VALUE);
			case 5:
				return GameUtil.getText(i + 2095);
		}
		return null;
	}

}
