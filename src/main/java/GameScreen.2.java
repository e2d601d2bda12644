import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.control.VolumeControl;

public final class GameScreen extends NodeScreen {
    private static int frameStep;
    private static boolean firstFrame = true;
    public static int currentState = -1;
    private static int pendingState = -1;
    private static int previousState = -1;
    private static int savedState = -1;
    private static boolean enterPending;
    private static boolean exitPending;
    private static boolean sceneTransition;
    private static int sceneIndex;
    private static int[] sceneStack = new int[5];
    private static int delayCounter;
    private static int[] keyPressedUntil = new int[20];
    private static byte[] key;
    private static int[] valueTable;
    private static int[][] specData;
    private static int stageStep;
    private static int pendingScene;
    private static boolean refresh;
    private static boolean loaded;
    private static byte[] columnSpec = {0, 0, 10, 75, 0, 5, 5, 5};
    private static int idleTicks;
    private static boolean locked = false;
    private static int heapThreshold = 204800;
    private static boolean ready;
    private static boolean silent = false;
    private static int menuCount;
    private static int menuTop;
    private static int menuCursor;
    private static int cameraY;
    private static int[] scoreTable;
    private static boolean resumed;
    private static int countdown;
    private static boolean holdFire;
    private static boolean fadeOut;
    private static String statusText;
    private static boolean gameOver;
    private static boolean newRecord;
    private static boolean roundActive;
    private static int loadStep;
    public static Sprite[] sprites2;
    private static SoundPlayer[] players;
    private static int gameMode;
    private static int scratchSlot;
    private static int currentTarget;
    private static boolean confirmHeld;
    private static int[] rowValues;
    private static boolean dialogOpen;
    private static boolean dialogDone;
    private static int currentItem;
    private static int errorArg;
    private static boolean showHint;
    private static boolean hintShown;
    private static boolean menuLocked;
    private static boolean menuReady;
    private static int[] columnValues;
    private static int[] rowOffsets;
    private static int[] columnOffsets;
    private static boolean scoreChanged;
    private static boolean levelChanged;
    private static int[] levelScores;
    private static int[] levelStars;
    private static byte[] levelFlags;
    private static int endCounter;
    private static boolean bonusAwarded;
    private static int bonusValue;
    private static String[] messageLines;
    private static Player topOfDeckNode;
    public static int difficulty2;
    public static int selectedSlot;
    private static int debugTimer;
    private static int arrowX;
    private static int arrowY;
    private static int offsetX2;
    private static int offsetY2;
    private static int activeFlag;
    private static int anchorY;
    private static int cursorRow;
    private static int cursorCol;
    private static boolean animating;
    public static int activePlayer;
    private static int animFrame2;
    private static int scrollOffset;
    private static int selectedIndex;
    private static int[] itemIds;
    private static int[] itemMarks;
    private static int[] itemValues;
    private static int[] itemIcons;
    private static int[] itemOffsets;
    private static int[] itemTargets;
    private static Image backgroundImage;
    private static long[] actionTimerMs;
    private static int[] actionScene;
    private static boolean[] actionEnabled;
    private static boolean[] actionWaiting;
    private static boolean[] actionFired;
    private static int[] oldZOrders;
    private static boolean slotsActive;
    private static boolean slotFinished;
    private static int selectedMenuId;
    private static int targetX;
    private static int targetY;
    public static byte[] saveData;
    private static boolean dirtyFlag2;
    public static boolean progressDirty;
    static boolean debugEnabled;
    private static int introCounter;
    private static boolean volumeTracking;
    public static boolean soundEnabled;
    private static boolean configured;
    private static boolean bonusTreated;
    private static int defaultVolume;
    private static int lastVolume;

    public final void showNotify() {
        if (actionEnabled[8]) {
            actionWaiting[8] = false;
        }
        super.showNotify();
        if (currentState != 47) {
            SoundPlayer.resumeSound();
            SoundPlayer.resumeMusic();
        }
        if (currentState == 39) {
            Platform.onShow();
        }
        if (selectedMenuId == 58 && confirmHeld) {
            if (currentTarget != 10) {
                int menuId = targetX;
                int i = targetY;
                if (menuId != -1) {
                    encodeItem(menuId, i, false);
                }
                setFocus(scratchSlot, 2);
                return;
            }
            int menuId = targetX;
            int i = targetY;
            if (menuId != -1) {
                encodeItem(menuId, i, false);
            }
            setFocus(scratchSlot, 1);
            return;
        }
        if (selectedMenuId == 65) {
            int menuId = targetX;
            int i = targetY;
            if (menuId != -1) {
                encodeItem(menuId, i, false);
            }
            setFocus(scratchSlot, 4);
        }
    }

    public final void updateFrame() {
        try {
            int step = frameStep = GameUtil.frameDelay;
            for (int i = 0; i < 5; i++) {
                if (players != null && players[i] != null)
                    players[i].update(step);
            }
            processInput();
            if (enterPending) {
                enterPending = false;
                runSceneStep(currentState, 0);
            }
            int elapsed = frameStep;
            for (int i = 0; i <= 10; i++) {
                actionFired[i] = false;
                if ((actionScene[i] == currentState || actionScene[i] == -1) && actionEnabled[i] && !actionWaiting[i] && actionTimerMs[i] > 0) {
                    actionTimerMs[i] -= elapsed;
                    if (actionTimerMs[i] <= 0) {
                        actionFired[i] = true;
                        actionTimerMs[i] = 0;
                    }
                }
            }
            runSceneStep(currentState, 2);
            runSceneStep(currentState, 3);
            if (exitPending) {
                runSceneStep(currentState, 1);
                exitPending = false;
            }
            if (slotsActive) {
                if (slotFinished)
                    slotFinished = false;
                for (int i = 0; i < oldZOrders.length; i++) {
                    if (getItemType(i) != 0) {
                        advanceSlot(i);
                        if (isBlockReady(i)) {
                            switch (getItemType(i)) {
                                case 3:
                                    setItemState(i, 4);
                                    break;
                                case 6:
                                    setItemState(i, 7);
                                    slotFinished = true;
                                    break;
                                case 7:
                                    setItemState(i, 0);
                                    break;
                            }
                        }
                    }
                }
                for (int i = 0; i < oldZOrders.length; i++) {
                    if (getItemType(i) == 4)
                        playActor(i, frameStep);

                }
            }
            if (volumeTracking && !ready && currentState != 4) {
                try {
                    Controllable player;
                    if ((player = SoundPlayer.getPlayer()) != null) {
                        int level = ((VolumeControl) player.getControl("VolumeControl")).getLevel();
                        if (level < 1)
                            level = 1;
                        if (lastVolume != level) {
                            lastVolume = level;
                            if (level > 95) {
                                level = 100;
                            } else if (level < 1) {
                                level = 1;
                            }

                            defaultVolume = level;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            applyPendingScene();
            for (int i = 0; i < keyPressedUntil.length; i++) {
                if (keyPressedUntil[i] > 0) {
                    keyPressedUntil[i] = 0;
                }
            }
            flushSave();
            if (Runtime.getRuntime().freeMemory() <= 1)
                System.gc();
            return;
        } catch (Throwable error) {
            error.getMessage();
            error.printStackTrace();
            return;
        }
    }

    protected static void paintEntry(int type, int index) {
        if (type == 9) {
            Player node;
            if ((node = findNode(index - 14)) == null)
                return;
            if (firstFrame) {
                NodeScreen.setNodeText(8, 9, node.chipsText);
                NodeScreen.setNodeText(8, 5, node.needsRedraw ? node.getDisplayName() : null);
                NodeScreen.setNodeText(8, 4, node.needsRedraw ? null : node.getDisplayName());
                NodeScreen.setNodeVisible(8, 6, node.needsRedraw);
            }
            boolean active;
            if (gameMode == 2 || difficulty2 == 6) {
                if (topOfDeckNode == node)
                    active = true;
                else
                    active = false;
            } else if (gameMode == 5)
                active = false;
            else
                active = false;
            boolean showTimer = active;
            NodeScreen.setNodeVisible(8, 18, showTimer);
            NodeScreen.setNodeVisible(8, 20, showTimer);
            NodeScreen.setNodeVisible(8, 22, showTimer);
            NodeScreen.setNodeVisible(8, 24, showTimer);
            if (showTimer) {
                // timer position as an angle on the 360 degree ring
                int angle;
                angle = 360 * node.timer / 25000;
                for (int quarter = 0; quarter < 4; quarter++) {
                    NodeScreen.loadNode(8, 18 + (quarter << 1));
                    switch (quarter) {
                        case 0:
                            NodeScreen.arcStart = 180;
                            NodeScreen.arcSweep = angle - 90;
                            break;

                        case 1:
                            NodeScreen.arcStart = 0;
                            NodeScreen.arcSweep = angle + 90;
                            break;

                        default:
                            NodeScreen.arcStart = 90;
                            NodeScreen.arcSweep = angle;
                            break;
                    }
                    NodeScreen.storeNode(8, 18 + (quarter << 1));
                }
            }
            NodeScreen.setNodeVisible(8, 10, topOfDeckNode == node);
            NodeScreen.setNodeVisible(8, 0, node.human);
            NodeScreen.setNodeVisible(8, 16, node.folded);
            if (firstFrame) {
                NodeScreen.setNodeFrame(8, 2, node.avatarId);
                NodeScreen.setNodeVisible(8, 26, false);
            }
        }
    }

    private static void applyPendingScene() {
        if (pendingState != -1) {
            if (pendingState == 0 && delayCounter > 0) {
                do {
                    sceneIndex--;
                    delayCounter--;
                    currentState = sceneStack[sceneIndex % 5];

                } while (sceneIndex > 0 && delayCounter > 0);
            } else {
                if (sceneTransition) {
                    sceneStack[sceneIndex % 5] = currentState;
                    sceneIndex++;
                }
                currentState = pendingState;
                sceneTransition = true;
            }
            pendingState = -1;
            int id = currentState;
            cameraY = 0;
            switch (id) {
                case 1:
                case 2:
                case 14:
                case 28:
                case 29:
                case 40:
                case 51:
                    cameraY |= 8;
                    break;
            }
        }
    }

    private static void queueScene(boolean withExit, boolean withEnter) {
        delayCounter = 1;
        previousState = currentState;
        pendingState = 0;
        sceneTransition = true;
        if (withExit)
            exitPending = true;
        if (withEnter)
            enterPending = true;
    }

    private static void runSceneStep(int id, int a3) {
        if (ready)
            return;
        removeActorStep(a3);
        switch (id) {
            case 1:
                switch (a3) {
                    case 0:
                        countdown = 0;
                        GameUtil.frameDelay = 40;
                        specData = new int[8][];
                        specData[0] = new int[0];
                        specData[Integer.parseInt("/6".substring(1))] = new int[66];
                        specData[Integer.parseInt("/1".substring(1))] = new int[2];
                        specData[Integer.parseInt("/2".substring(1))] = new int[6];
                        specData[Integer.parseInt("/3".substring(1))] = new int[29];
                        specData[Integer.parseInt("/4".substring(1))] = new int[208];
                        specData[Integer.parseInt("/5".substring(1))] = new int[3];
                        specData[Integer.parseInt("/7".substring(1))] = new int[32];
                        NodeScreen.setBuffer(backgroundImage = Image.createImage(240, 320));
                        GameUtil.openPack("/3");
                        loadSpriteSlot(Integer.parseInt("/3".substring(1)), sprites2, 22, 0);
                        handleScreen(1);
                        GameUtil.enableKeys(0, 0x7fffffff);
                        setTimer(0, 2000, -1);
                        // digit key codes '0'..'9'
                        GameUtil.mapKey(false, 48, 6);
                        GameUtil.mapKey(false, 49, 7);
                        GameUtil.mapKey(false, 50, 8);
                        GameUtil.mapKey(false, 51, 9);
                        GameUtil.mapKey(false, 52, 10);
                        GameUtil.mapKey(false, 53, 11);
                        GameUtil.mapKey(false, 54, 12);
                        GameUtil.mapKey(false, 55, 13);
                        GameUtil.mapKey(false, 56, 14);
                        GameUtil.mapKey(false, 57, 15);
                        break;

                    case 2:
                        switch (countdown) {
                            case 0:
                                if (isTimerExpired(0))
                                    countdown++;

                                break;

                            case 1:
                                initGame();
                                if (isSoundConfirmationEnabled()) {
                                    countdown = 2;
                                } else
                                    countdown = 3;

                                break;

                            case 2:
                                introCounter = 0;
                                GameUtil.resetInput();
                                showScreen(10, 8, true);
                                ++countdown;
                                break;

                            case 3:
                                if (readString(104) == null) {
                                    setStageScript(12, columnSpec, false);
                                    writeInt(164, 0);
                                    writeInt(168, 0);
                                    writeInt(243, 0);
                                    writeInt(247, 0);
                                    long currentTimeMillis = System.currentTimeMillis();
                                    writeInt(173, (int) (currentTimeMillis >> 32));
                                    writeInt(177, (int) currentTimeMillis);
                                    writeFlag(172, 0, true);
                                    break;
                                }
                                long savedTime = readLong(164);
                                int nextScene;
                                if (timeDiff(System.currentTimeMillis(), savedTime) > 0)
                                    nextScene = 47;
                                else
                                    nextScene = 5;

                                endCounter = nextScene;
                                if (nextScene == 47)
                                    bonusAwarded = true;

                                setStageScript(endCounter, columnSpec, false);

                                break;

                        }
                        break;
                }
                break;

            case 3:
                updateState(a3);
                break;

            case 4:
                runPhase(a3);
                break;

            case 5:
                handleState2(a3);
                break;

            case 6:
                setupScreen(a3);
                break;

            case 7:
                updateDetailScreen(a3);
                break;

            case 8:
                drawScreen(a3);
                break;

            case 10:
                switch (a3) {
                    case 0:
                        resetAllItems(false);
                        NodeScreen.focusIndex = -1;
                        NodeScreen.pressIndex = -1;
                        NodeScreen.dragIndex = -1;
                        NodeScreen.dragDistance = 0;
                        NodeScreen.layoutNodes(18, 9, 46, 1, 6, false);
                        int count = 15;

                        if (readFlag(196, 15)) {
                            count = 16;
                        }

                        itemIds = new int[count];
                        itemMarks = new int[count];
                        itemValues = new int[count];
                        itemIcons = new int[count];
                        itemTargets = new int[count];
                        itemIcons = new int[count];
                        itemOffsets = new int[count];
                        int selected = saveData[103];
                        for (int i = 0; i < itemIds.length; i++) {
                            itemIds[i] = i;
                            itemOffsets[i] = i + 2533;
                            if (selected == i) {
                                itemIcons[i] = 2655;
                                itemTargets[i] = -1;
                            } else if (readFlag(196, i)) {
                                itemIcons[i] = 2582;
                                itemTargets[i] = 2584;
                            } else {
                                itemIcons[i] = 2583;
                                itemTargets[i] = 2092;
                            }
                        }
                        if (selectedIndex >= 0 && selectedIndex != selected)
                            itemMarks[selectedIndex] = 1;
                        NodeScreen.setNodeList(4, 5, itemMarks);
                        NodeScreen.setNodeList(4, 7, itemValues);

                        NodeScreen.setNodeList(2, 0, itemIds);
                        NodeScreen.setNodeList(3, 2, itemIcons);
                        NodeScreen.setNodeList(5, 2, itemTargets);
                        NodeScreen.setNodeList(7, 2, itemOffsets);

                        focusWithScroll(selectedIndex, true, scrollOffset);
                        NodeScreen.loadNode(25, 11);
                        int width = sprites2[NodeScreen.spriteId].getWidth(NodeScreen.textX);
                        cursorRow = 18;
                        cursorCol = 6;
                        animating = false;
                        NodeScreen.loadNode(cursorRow, cursorCol);
                        arrowY = NodeScreen.height - width;
                        arrowX = NodeScreen.offsetX + width / 2;
                        offsetX2 = 0;
                        offsetY2 = -NodeScreen.contentHeight;
                        anchorY = -NodeScreen.scrollY;
                        activeFlag = 1;

                        updateCursor();
                        resetItem(18, 0, 4, true);
                        cursorCol = -1;
                        debugEnabled = true;

                        break;

                    case 1:
                        itemIds = null;
                        itemValues = null;
                        itemMarks = null;
                        itemIcons = null;
                        itemTargets = null;
                        itemOffsets = null;
                        break;

                    case 2:
                        if (GameUtil.isKeyPressed(19)) {
                            if (soundEnabled)
                                playSound(0);
                            queueScene(true, true);
                            scrollOffset = 1;
                            selectedIndex = 0;
                        } else {
                            moveFocusDirection(GameUtil.getPressedKey(), true);
                        }
                        if (handlePointerInput()) {
                            anchorY = -NodeScreen.scrollY;
                            updateCursor();

                            scrollOffset = -anchorY;
                        }
                        updateSelection();
                        break;


                }
                break;

            case 11:
                runListScreen(a3);
                break;

            case 12:
                runStageScreen(a3);
                break;

            case 13:
                runPauseMenu(a3);
                break;

            case 14:
                runSettingsScreen(a3);
                break;

            case 15:
                runLevelSelectScreen(a3);
                break;

            case 18:
                runHelpScreen(a3);
                break;

            case 19:
                handleKeyAction(a3);
                break;

            case 20:
                runNameEntryScreen(a3);
                break;

            case 21:
                updateSettingsScreen(a3);
                break;

            case 22:
                updateMainScreen(a3);
                break;

            case 23:
                runGamePhase(a3);
                break;

            case 24:
                runMenuPhase(a3);
                break;

            case 25:
                switch (a3) {
                    case 0:
                        GameUtil.currentGraphics.setColor(0);
                        GameUtil.fillRect(GameUtil.currentGraphics, 0, 0, 240, 320);
                        break;
                }

                break;

            case 26:
                switch (a3) {
                    case 0:
                        NodeScreen.setNodeVisible(84, 19, false);
                        saveData[256] = (byte) bonusValue;
                        dirtyFlag2 |= true;
                        NodeScreen.setNodeVisible(9, 13, false);
                        clearPressed();
                        NodeScreen.setNodeFrame(84, 10, 26);
                        NodeScreen.setNodeFrame(9, 2, bonusValue);
                        NodeScreen.setNodeFrame(9, 0, bonusValue);
                        NodeScreen.setNodeValue(11, 0, 7);
                        NodeScreen.setNodeValue(13, 0, 9);
                        NodeScreen.setNodeVisible(70, 0, true);
                        NodeScreen.setNodeEnabled(70, 0, true);
                        bonusTreated = false;
                        resetAllItems(true);
                        break;

                    case 2:
                        roundActive = true;
                        initChat();
                        debugTimer = 0;
                        activePlayer = 0;
                        animFrame2 = 0;
                        removeActor(sprites2[2]);
                        GameUtil.resetInput();
                        resetState();
                        Player.cursor = new SoundPlayer();
                        Player.cursor.setSprite(sprites2[12]);
                        Player.cursor.setAnim(4, -1);
                        previousState = currentState;
                        pendingState = 35;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        break;
                }
                break;

            case 28:
                runResultMenu(a3);
                break;

            case 29:
                updateInput(a3);
                break;

            case 30:
                runInfoScreen(a3);
                break;

            case 34:
                runDialogScreen(a3);
                break;

            case 35:
                runGameScreen(a3);
                break;

            case 39:
                runStep(a3);
                break;

            case 40:
                handleMessageState(a3);
                break;

            case 41:
                switch (a3) {
                    case 0:
                        resetAllItems(false);
                        resetItem(85, 0, 4, true);
                        if (readInt(258) == -1)
                            addResource(1, false);
                        addResource(currentItem, false);
                        progressDirty |= true;
                        setFocus(85, 2);
                        break;

                    case 2:
                        if (getFocusValue(85) == 2) {
                            if (!configured && soundEnabled)
                                playSound(1);
                            previousState = currentState;
                            pendingState = errorArg;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                        }
                        break;
                }
                break;

            case 42:
                handleLayoutState(a3);
                break;

            case 43:
                handlePhaseState(a3);
                break;

            case 44:
                onStageChanged(a3);
                break;

            case 45:
                handleResultsState(a3);
                break;

            case 46:
                handleInput(a3);
                break;

            case 47:
                runLockedScreen(a3);
                break;

            case 51:
                runNoticeScreen(a3);
                break;

            case 52:
                runCoinShopScreen(a3);
                break;


            default:
                break;
        }
        flushSpriteFlags(a3);
    }

    private static void setStageScript(int scene, byte[] script, boolean flag) {
        refresh = flag;
        key = script;
        pendingScene = scene;
        previousState = currentState;
        pendingState = 4;
        sceneTransition = true;
        exitPending = true;
        enterPending = true;
        return;
    }

    private static boolean isBlinkPhase(int period) {
        if (GameUtil.tickCount % period > period / 2)
            return true;
        return false;
    }

}
