public final class GameScreen extends ScriptedScene {

	private static void setupScreen(int i6) {
		switch(i6) {
			case 0:
				setAllDirty(false);
				int[][] inventoryItemText = new int[8][12];
				int[][] inventoryItemText1 = new int[8][12];
				int[][] inventoryItemText2 = new int[8][12];
				int[][] inventoryItemFrame = new int[8][12];
				int[][] inventoryItemFrame1 = new int[8][12];
				String[] inventoryItemIndex = new String[12];
				for(int column = 0; column < 8; ++column) {
					for(int row = 0; row < 12; ++row) {
						int itemIndex = (row << 3) + column;
						inventoryItemText[column][row] = 2216 + itemIndex;
						inventoryItemText1[column][row] = 2312 + itemIndex;
						inventoryItemText2[column][row] = itemIndex;
						inventoryItemFrame[column][row] = readFlag(181, itemIndex) ? 0 : 1;
						inventoryItemFrame1[column][row] = readFlag(181, itemIndex) ? 3 : 0;
						if(column == 0) inventoryItemIndex[row] = getFormattedText(2568, String.valueOf(row + 1));
					}
				}

				ScriptedScene.startList(76, 9, 77, -1, 8, true);

				for(int index = 0; index < 8; ++index) {
					ScriptedScene.addListItems(index + 0, 0, inventoryItemText2[index]);
					addListItems(index + 19, 2, inventoryItemText1[index]);
					addListItems(index + 11, 2, inventoryItemText[index]);
					addListItems(index + 11, 8, inventoryItemFrame1[index]);
					addListItems(index + 19, 8, inventoryItemFrame1[index]);
					addListItems(index + 0, 8, inventoryItemFrame[index]);
				}

				addListItems(10, 6, inventoryItemIndex);
				if(hasPaymentOption()) {
					ScriptedScene.scrollMin += 182;
				}

				ScriptedScene.selectItem(76, 8);
				int itemHeight = sprites2[ScriptedScene.spriteId].getFrameHeight(ScriptedScene.textX);
				cursorRow = 76;
				cursorCol = 6;
				ScriptedScene.selectItem(cursorRow, cursorCol);
				int itemY = ScriptedScene.offsetY;
				arrowY = ScriptedScene.height - (itemHeight << 1);
				arrowX = itemY + itemHeight;
				offsetX2 = 0;
				offsetY2 = -ScriptedScene.scrollMin;
				anchorY = -ScriptedScene.scrollOffset;
				activeFlag = 3;
				isAnimating = true;
				refreshCursor();
				resetItem(76, 0, 4, true);
				break;
			case 2:
				if(GameUtil.isKeyPressed(19)) {
					if(soundEnabled) {
						playSound(0);
					}

					queueScene(true, true);
				}

				if(processInput3()) {
					ScriptedScene.scrollOffset = -anchorY;
				}
		}

	}

	private static final boolean tickCounters() {
		switch(currentState) {
			case 7:
			case 46:
				bonusPoints = 0;
				sceneIndex = Math.max(sceneIndex - 1, 0);
				return false;
			case 42:
				bonusCount = 0;
				difficultyLevel = 1;
				finished = false;
				return false;
			case 44:
				screenId = -1;
				cursorY = -1;
				jumpHeight = 0;
				savedIndex = 0;
				difficultyLevel = 1;
				return false;
			default:
				return true;
		}
	}

	private static void drawStats() {
		ScriptedScene.applyItem(84, 8, hasPaymentOption());
		ScriptedScene.setText(84, 11, formatNumber(readInt(258), true, Integer.MAX_VALUE));
		ScriptedScene.setText(84, 12, getFormattedText(2567, String.valueOf(saveData[274])));
		ScriptedScene.setText(84, 15, readString(104));
		ScriptedScene.setTextX(84, 2, 19 + saveData[103]);
		ScriptedScene.selectItem(84, 17);
		ScriptedScene.setWidth(84, 16, sprites2[ScriptedScene.spriteId].getFrameWidth(ScriptedScene.textX) * getProgressPercent() / 100);
		ScriptedScene.startAnimation();
	}

	private static void addResource(int i, boolean countAsRound) {
		writeInt(258, readInt(258) + i);
		if(countAsRound) {
			writeInt(262, readInt(262) + i);
			applyThresholds(readInt(262), scoreAwards);
		}

		drawStats();
		dirtyFlag2 |= true;
	}

	private static void advanceStage(int i) {
		rankRaised = false;
		accumulated += i;
		writeInt(270, readInt(270) + i);
		int points = readInt(270);

		for(int rank = levelTable.length - 1; rank >= 0; --rank) {
			if(points >= levelTable[rank] && rank + 1 > saveData[274]) {
				applyThresholds(rank + 1, levelAwards);
				saveData[274] = (byte)(rank + 1);
				ScriptedScene.selectItem(84, 17);
				int itemX = ScriptedScene.offsetX;
				int itemY = ScriptedScene.offsetY;
				Sprite sprite = sprites2[12];
				int state = currentState;
				int stateCopy = currentState;
				addActor(itemX, itemY, itemX, itemY, sprite, 3, -1, 1, null, state, false, stateCopy);
				scheduleSound(15, 250L, 1, currentState, true);
				rankRaised = true;
				GameUtil.randomInt(0, 100);
				int slotValue = GameUtil.randomInt(0, 16);

				for(int slot = 0; slot < demoMoves.length; ++slot) {
					if(demoMoves[slot] == -1) {
						demoMoves[slot] = slotValue;
						break;
					}
				}

				if(!inTransition) {
					inTransition = popSlot();
				}

				cheatLevel = 0;
				break;
			}
		}

		if(saveData[274] - deaths >= 2) {
			markCell(91);
		}

		playPromptSound(alternateLayout);
		drawStats();
		dirtyFlag2 |= true;
	}

	// level-up gift: one of the 16 collection cards, given at once, so nothing stays on show
	private static boolean popSlot() {
		int slot = demoMoves[0];
		System.arraycopy(demoMoves, 1, demoMoves, 0, demoMoves.length - 1);
		demoMoves[demoMoves.length - 1] = -1;
		writeShort(199 + (slot << 1), readShort(199 + (slot << 1)) + 1);
		saveDirty |= true;
		return false;
	}

	private static int getProgressPercent() {
		int rank;
		if((rank = Math.min(saveData[274], levelTable.length)) == 100) {
			return 100;
		} else {
			return (readInt(270) - levelTable[rank - 1]) * 100 / (levelTable[rank] - levelTable[rank - 1]);
		}
	}

	private static void applyThresholds(int i, int[] threshHolds) {
		for(int index = 0; index < threshHolds.length && i >= threshHolds[index]; index += 2) {
			markCell(threshHolds[index + 1]);
		}

	}

	private static boolean hasPendingFlags() {
		for(int index = 0; index < boardSize; ++index) {
			if(boardFilled[index]) {
				return true;
			}
		}

		return false;
	}

	private static void processPending() {
		for(int index = 0; index < boardSize; ++index) {
			if(boardFilled[index]) {
				if(soundEnabled == true) {
					playSound(5);
				}

				boardFilled[index] = false;
				ScriptedScene.setText(81, 4, getFormattedText(2640, String.valueOf(index + 1)));
				ScriptedScene.setText(81, 3, getFormattedText(2641, formatNumber(bonusDelay, true, Integer.MAX_VALUE)));
				ScriptedScene.setTextX(81, 5, 96);
				ScriptedScene.setTextId(81, 6, 1109);
				if(boardDone) {
					resetItem(81, 0, 2, true);
					boardDone = false;
				}
				break;
			}
		}

	}

	private static boolean hasAnyPending() {
		if(anyPressed()) {
			return true;
		} else if(hasPendingFlags()) {
			if(boardDone) {
				if(!isItemVisible(81)) {
					processPending();
				}
			}

			return true;
		} else {
			if(!isItemVisible(81)) return false;

			return true;
		}
	}

	private static void buildNodes() {
		for(int index = 0; index < buttonHeight; ++index) {
			addSorted(new Player(index * 9 / buttonHeight, index - 1));
		}

		refreshSlots();
	}

	public static final int lookupValue(int i) {
		for(int index = 0; index < frameOffsets.length; index += 2) {
			if(frameOffsets[index] == i) {
				return frameOffsets[index + 1];
			}
		}

		return 0;
	}

	public static final int pickRandomKey() {
		short i;
		do {
			i = frameOffsets[GameUtil.randomInt(0, frameOffsets.length / 2) << 1];

			int index;
			for(index = 0; index < nodeCount; ++index) {
				if(GameUtil.getText(i).equals(nodes[index].displayName())) {
					i = -1;
					break;
				}
			}

			if(i != -1 && buttonLabels != null) {
				for(index = 0; index < buttonWidth; ++index) {
					if(GameUtil.getText(i).equals(buttonLabels[index])) {
						i = -1;
						break;
					}
				}
			}
		} while(i == -1);

		return i;
	}

	public static int getSize() {
		return cellSize;
	}

	public static int getDoubleSize() {
		return cellSize << 1;
	}

	private static void resetState() {
		nodeCount = 0;
		backupCount = 0;
		accumulated = 0;
		gameFrame = -1;
		kills = 0;
		deaths = saveData[274];
		roundC = 0;
		hasCheckpoint = false;
		roundBonus = 0;
		firstRun = true;
		boardDone = true;
		aborted = false;
		if(hasPaymentOption() && !canContinue) {
			if(isPaymentAvailable()) {
				if(readInt(252) == 0) {
					storeSavedTime(System.currentTimeMillis());
				}

				int useCount;
				if((useCount = readInt(252)) <= 3) {
					writeInt(252, useCount + 1);
				}
			} else {
				storeSavedTime(System.currentTimeMillis());
			}
		}

		roundFlag = false;
		if(canContinue) {
			cellSize = getLayoutCell(3);
			boardLength = getLayoutCell(2);
			extraMoves = getLayoutCell(4);
			charWidths = copyLayoutRow();
			buttonHeight = 9;
			gameHeight = -1;
			switch(difficulty2) {
				case 0:
					gameHeight = getLayoutCell(5);
					break;
				case 1:
					autoPlayFlag = getLayoutCell(6);
					gameHeight = getLayoutCell(5);
					break;
				case 2:
				default:
					break;
				case 3:
					extraB = getLayoutCell(6);
					extraCount = extraB + 1;
					gameHeight = getLayoutCell(5);
					break;
				case 4:
					extraLimit = getLayoutCell(6);
					gameHeight = getLayoutCell(5);
					break;
				case 5:
					gameHeight = getLayoutCell(5);
					buttonHeight = 2;
			}
		} else {
			bonusValue = 8;
			layoutVariant = difficulty2 == 2 ? 0 : 1;
			cellSize = getLayoutCell(3);
			layoutVariant = 0;
			bonusValue = 0;
		}

		int deckId;
		if(canContinue) {
			deckId = 31 + (bonusValue << 2) + layoutVariant;
		} else {
			deckId = (difficulty2 == 2 ? 25 : 28) + baseIndex;
		}

		GameUtil.openPack("/6");
		deckCodes = (byte[])GameUtil.readObject(deckId);
		int slotCount = buttonHeight - 1;
		int tier = 1;
		int filled = 0;
		int remaining = buttonHeight - 1;
		boolean[] taken = new boolean[slotCount];

		for(int slot = 0; slot < slotCount; ++slot) {
			taken[slot] = false;
		}

		byte[] codes = deckCodes;

		// each deck entry takes 7 bytes; byte 6 holds the tier it belongs to
		while(filled < slotCount) {
			int entry = 0;

			while(entry < 16) {
				int offset = entry * 7;
				if(codes[offset + 6] != tier) {
					++entry;
					continue;
				}

				int count = GameUtil.randomInt(codes[offset + 2], codes[offset + 3] + 1);
				byte rowType = codes[offset];
				byte colType = codes[offset + 1];

				for(int added = 0; added < count && filled < slotCount; ++added) {
					int pick = GameUtil.randomInt(0, remaining);
					int slot = 0;

					for(int candidate = 0; candidate < 8; ++candidate) {
						if(!taken[candidate]) {
							if(pick == slot) {
								taken[candidate] = true;
								slot = candidate;
								break;
							}

							++slot;
						}
					}

					int base = slot * 6;
					cellData[base] = GameUtil.randomInt(primaryRanges[rowType << 1], primaryRanges[(rowType << 1) + 1]);
					cellData[base + 1] = GameUtil.randomInt(secondaryRanges[colType << 1], secondaryRanges[(colType << 1) + 1]);
					cellData[base + 2] = GameUtil.randomInt(primaryExtraRanges[rowType << 1], primaryExtraRanges[(rowType << 1) + 1]);
					cellData[base + 3] = GameUtil.randomInt(secondaryExtraRanges[colType << 1], secondaryExtraRanges[(colType << 1) + 1]);
					int combined = (rowType << 2) + colType;
					cellData[base + 4] = GameUtil.randomInt(deckCodes[offset + 4], deckCodes[offset + 5] + 1);
					cellData[base + 5] = GameUtil.randomInt(combinedRanges[combined << 1], combinedRanges[(combined << 1) + 1]);
					++filled;
					--remaining;
				}
				break;
			}

			++tier;
		}

		initArrays();
		if(gameHeight != -1) {
			gameSpeed = alphabetLimits[gameHeight];
		}

		nodes = new Player[9];
		iconSprites = new Player[9];
		buttonLabels = new String[27];
		buttonWidth = 0;
		groupTotals = new int[nodes.length - 1];
		switch(difficulty2) {
			case 3:
				buildNodes();

				for(int marked = 0; marked < extraCount; ++marked) {
					int pick = GameUtil.randomInt(1, nodeCount);
					if(!nodes[pick].hasCursor) {
						nodes[pick].hasCursor = true;
					} else {
						--marked;
					}
				}
				break;
			case 5:
				addSorted(new Player(0, -1));
				addSorted(new Player(5, 0));
				break;
			case 6:
				break;
			default:
				if(buttonHeight > 2) {
					buildNodes();
					break;
				}

				addSorted(new Player(0, -1));
				addSorted(new Player(5, 0));
		}

		for(int index = 0; index < nodeCount; ++index) {
			Player node = nodes[index];
			node.setChips(extraMoves);
			node.resetForHand();
		}

		refreshSlots();
		currentEntity = nodes[GameUtil.randomInt(0, nodeCount)];
		cursorEntity = nodeCount == 2 ? currentEntity : pickNextSeat(currentEntity, 1);
		currentNode = pickNextSeat(cursorEntity, 1);
		gamePhase = 0;
		if(currentPhase != gamePhase) {
			currentPhase = gamePhase;
		}

	}

	private static void initArrays() {
		counters = new int[7];
		enemyList = new Card[5];
	}

	public static int currentState = -1;

	private static boolean sceneTransition;

	private static int sceneIndex;

	private static int[] sceneStack = new int[5];


	private static int[] cachedValues = null;

	private static int cacheLimit = 204800;

	private static boolean limitFlag = false;

	private static int tickCount;

	private static String infoText;

	private static int[] rowValues;

	private static String titleText;

	private static byte[] resourceData;

	public static Sprite[] sprites2;

	private static int currentPhase;

	private static int gamePhase;

	private static int[] columnValues;

	private static boolean readyFlag;

	private static boolean shownFlag;

	private static boolean lockedFlag;

	private static boolean changedFlag;

	private static boolean skipFlag;

	private static int jumpHeight;

	private static int savedIndex;

	private static int screenId;

	private static int cursorY;

	private static int[] scoreValues;

	private static int[] stepValues;

	private static int[] limitValues;

	private static boolean waitFlag;

	private static int bonusCount;

	private static int difficultyLevel;

	private static boolean doneFlag;

	private static int bonusValue;

	private static int layoutVariant;

	private static int[] levelTable;

	private static boolean roundFlag;

	private static byte[] extraData;

	private static int bonusPoints;

	private static boolean firstRun;

	private static boolean inTransition;

	private static int cheatLevel;

	public static Player[] nodes;

	private static Player[] iconSprites;

	public static int nodeCount;

	private static int backupCount;

	private static String[] buttonLabels;

	private static int buttonWidth;

	private static int buttonHeight;

	private static Player currentEntity;

	private static Player cursorEntity;

	public static Player currentNode;

	private static int cellSize;

	private static int gameHeight;

	private static int gameSpeed;

	public static int difficulty2;

	private static int gameFrame;

	private static int[] groupTotals;

	private static int boardLength;

	private static int extraMoves;

	private static int autoPlayFlag;

	private static int extraCount;

	private static int extraB;

	private static int extraLimit;

	private static int[] charWidths;

	private static boolean canContinue;

	private static int[] alphabetLimits;

	public static int[] counters;

	public static Card[] enemyList;

	private static byte[] primaryRanges;

	private static byte[] secondaryRanges;

	private static byte[] primaryExtraRanges;

	private static byte[] secondaryExtraRanges;

	private static byte[] combinedRanges;

	private static byte[] deckCodes;

	public static int[] cellData;

	public static int selectedValue;

	private static boolean rankRaised;

	private static int accumulated;

	private static int[] scoreAwards;

	private static int[] levelAwards;

	private static int boardSize;

	private static boolean[] boardFilled;

	private static int bonusDelay;

	private static boolean boardDone;

	private static short[] frameOffsets;

	private static int[] demoMoves;

	private static int kills;

	private static int deaths;

	private static int roundC;

	private static boolean hasCheckpoint;

	private static int roundBonus;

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

	public static int activeItem;

	private static int baseIndex;

	private static boolean finished;

	public static byte[] saveData;

	public static boolean dirtyFlag2;

	public static boolean soundEnabled;

	private static boolean aborted;
}
