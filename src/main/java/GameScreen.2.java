import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.control.VolumeControl;

public final class GameScreen extends ScriptedScene {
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
    private static byte[] packValues;
    private static int[] bonusTable2;
    private static int[][] gridTable;
    private static int lives;
    private static int rotationIndex;
    private static boolean inputLocked;
    private static boolean loaded;
    private static byte[] columnSpec = {0, 0, 10, 75, 0, 5, 5, 5};
    private static int idleTicks;
    private static boolean locked = false;
    private static int cacheLimit = 204800;
    private static boolean silent = false;
    private static int menuCount;
    private static int menuTop;
    private static int menuCursor;
    private static int drawFlags;
    private static int[] scoreTable;
    private static boolean resumed;
    private static int countdown;
    private static boolean holdFire;
    private static boolean fadeOut;
    private static String statusText;
    private static boolean gameOver;
    private static boolean newRecord;
    private static boolean announcing;
    private static int loadStep;
    public static Sprite[] sprites2;
    private static SoundPlayer[] sounds;
    private static int currentPhase;
    private static int activePanel;
    private static int popupType;
    private static boolean confirmHeld;
    private static int[] rowValues;
    private static boolean dialogOpen;
    private static boolean dialogDone;
    private static int confirmYesState;
    private static int confirmNoState;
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
    private static Player activeEnemy;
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
    private static int[] backupBuffer;
    private static boolean hasSlots;
    private static boolean slotFinished;
    private static int focusScreen;
    private static int bossHealth;
    private static int bossMaxHealth;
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
        if (focusScreen == 58 && confirmHeld) {
            if (popupType != 10) {
                int menuId = bossHealth;
                int i = bossMaxHealth;
                if (menuId != -1) {
                    updateSpriteItem(menuId, i, false);
                }
                setFocus(activePanel, 2);
                return;
            }
            int menuId = bossHealth;
            int i = bossMaxHealth;
            if (menuId != -1) {
                updateSpriteItem(menuId, i, false);
            }
            setFocus(activePanel, 1);
            return;
        }
        if (focusScreen == 65) {
            int menuId = bossHealth;
            int i = bossMaxHealth;
            if (menuId != -1) {
                updateSpriteItem(menuId, i, false);
            }
            setFocus(activePanel, 4);
        }
    }

    public final void updateFrame() {
        try {
            int step = frameStep = GameUtil.frameDelay;
            for (int i = 0; i < 5; i++) {
                if (sounds != null && sounds[i] != null)
                    sounds[i].update(step);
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
            if (hasSlots) {
                if (slotFinished)
                    slotFinished = false;
                for (int i = 0; i < backupBuffer.length; i++) {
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
                for (int i = 0; i < backupBuffer.length; i++) {
                    if (getItemType(i) == 4)
                        setActorState(i, frameStep);

                }
            }
            if (volumeTracking && !isReady && currentState != 4) {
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
                ScriptedScene.setText(8, 9, node.chipsText);
                ScriptedScene.setText(8, 5, node.needsRedraw ? node.displayName() : null);
                ScriptedScene.setText(8, 4, node.needsRedraw ? null : node.displayName());
                ScriptedScene.applyItem(8, 6, node.needsRedraw);
            }
            boolean active;
            if (currentPhase == 2 || difficulty2 == 6) {
                if (activeEnemy == node)
                    active = true;
                else
                    active = false;
            } else if (currentPhase == 5)
                active = false;
            else
                active = false;
            boolean showTimer = active;
            ScriptedScene.applyItem(8, 18, showTimer);
            ScriptedScene.applyItem(8, 20, showTimer);
            ScriptedScene.applyItem(8, 22, showTimer);
            ScriptedScene.applyItem(8, 24, showTimer);
            if (showTimer) {
                // timer position as an angle on the 360 degree ring
                int angle;
                angle = 360 * node.timer / 25000;
                for (int quarter = 0; quarter < 4; quarter++) {
                    ScriptedScene.selectItem(8, 18 + (quarter << 1));
                    switch (quarter) {
                        case 0:
                            ScriptedScene.arcStart = 180;
                            ScriptedScene.arcEnd = angle - 90;
                            break;

                        case 1:
                            ScriptedScene.arcStart = 0;
                            ScriptedScene.arcEnd = angle + 90;
                            break;

                        default:
                            ScriptedScene.arcStart = 90;
                            ScriptedScene.arcEnd = angle;
                            break;
                    }
                    ScriptedScene.encodeItem(8, 18 + (quarter << 1));
                }
            }
            ScriptedScene.applyItem(8, 10, activeEnemy == node);
            ScriptedScene.applyItem(8, 0, node.human);
            ScriptedScene.applyItem(8, 16, node.folded);
            if (firstFrame) {
                ScriptedScene.setTextX(8, 2, node.avatarId);
                ScriptedScene.applyItem(8, 26, false);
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
            drawFlags = 0;
            switch (id) {
                case 1:
                case 2:
                case 14:
                case 28:
                case 29:
                case 40:
                case 51:
                    drawFlags |= 8;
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
        if (isReady)
            return;
        runActorStep(a3);
        switch (id) {
            case 1:
                switch (a3) {
                    case 0:
                        countdown = 0;
                        GameUtil.frameDelay = 40;
                        gridTable = new int[8][];
                        gridTable[0] = new int[0];
                        gridTable[Integer.parseInt("/6".substring(1))] = new int[66];
                        gridTable[Integer.parseInt("/1".substring(1))] = new int[2];
                        gridTable[Integer.parseInt("/2".substring(1))] = new int[6];
                        gridTable[Integer.parseInt("/3".substring(1))] = new int[29];
                        gridTable[Integer.parseInt("/4".substring(1))] = new int[208];
                        gridTable[Integer.parseInt("/5".substring(1))] = new int[3];
                        gridTable[Integer.parseInt("/7".substring(1))] = new int[32];
                        ScriptedScene.setSceneImage(backgroundImage = Image.createImage(240, 320));
                        GameUtil.openPack("/3");
                        loadSpriteSlot(Integer.parseInt("/3".substring(1)), sprites2, 22, 0);
                        renderScreen(1);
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
                                showPopup(10, 8, true);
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
                                if (dayDifference(System.currentTimeMillis(), savedTime) > 0)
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
                aboutScene(a3);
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
                handleStatsScreen(a3);
                break;

            case 10:
                switch (a3) {
                    case 0:
                        resetAllItems(false);
                        ScriptedScene.lastFocus1 = -1;
                        ScriptedScene.lastFocus3 = -1;
                        ScriptedScene.lastFocus2 = -1;
                        ScriptedScene.n = 0;
                        ScriptedScene.startList(18, 9, 46, 1, 6, false);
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
                        ScriptedScene.addListItems(4, 5, itemMarks);
                        ScriptedScene.addListItems(4, 7, itemValues);

                        ScriptedScene.addListItems(2, 0, itemIds);
                        ScriptedScene.addListItems(3, 2, itemIcons);
                        ScriptedScene.addListItems(5, 2, itemTargets);
                        ScriptedScene.addListItems(7, 2, itemOffsets);

                        focusWithScroll(selectedIndex, true, scrollOffset);
                        ScriptedScene.selectItem(25, 11);
                        int width = sprites2[ScriptedScene.spriteId].getWidth(ScriptedScene.textX);
                        cursorRow = 18;
                        cursorCol = 6;
                        animating = false;
                        ScriptedScene.selectItem(cursorRow, cursorCol);
                        arrowY = ScriptedScene.height - width;
                        arrowX = ScriptedScene.offsetX + width / 2;
                        offsetX2 = 0;
                        offsetY2 = -ScriptedScene.scrollMin;
                        anchorY = -ScriptedScene.scrollOffset;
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
                            anchorY = -ScriptedScene.scrollOffset;
                            updateCursor();

                            scrollOffset = -anchorY;
                        }
                        updateSelection();
                        break;


                }
                break;

            case 11:
                runLayoutPhase(a3);
                break;

            case 12:
                runStageScreen(a3);
                break;

            case 13:
                updateModeSelect(a3);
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
                updateTableScreen(a3);
                break;

            case 24:
                updateMainMenu(a3);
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
                        ScriptedScene.applyItem(84, 19, false);
                        saveData[256] = (byte) bonusValue;
                        dirtyFlag2 |= true;
                        ScriptedScene.applyItem(9, 13, false);
                        clearPressed();
                        ScriptedScene.setTextX(84, 10, 26);
                        ScriptedScene.setTextX(9, 2, bonusValue);
                        ScriptedScene.setTextX(9, 0, bonusValue);
                        ScriptedScene.markRangeDirty(11, 0, 7);
                        ScriptedScene.markRangeDirty(13, 0, 9);
                        ScriptedScene.applyItem(70, 0, true);
                        ScriptedScene.setResetFlag(70, 0, true);
                        bonusTreated = false;
                        resetAllItems(true);
                        break;

                    case 2:
                        announcing = true;
                        initChat();
                        debugTimer = 0;
                        activePlayer = 0;
                        animFrame2 = 0;
                        removeActor(sprites2[2]);
                        GameUtil.resetInput();
                        resetState();
                        Player.soundPlayer = new SoundPlayer();
                        Player.soundPlayer.setSprite(sprites2[12]);
                        Player.soundPlayer.setAnim(4, -1);
                        previousState = currentState;
                        pendingState = 35;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        break;
                }
                break;

            case 28:
                updateOptionsMenu(a3);
                break;

            case 29:
                updatePopup(a3);
                break;

            case 30:
                handleScreen(a3);
                break;

            case 34:
                runPanelState(a3);
                break;

            case 35:
                runGameScreen(a3);
                break;

            case 39:
                handleMenuAction(a3);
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
                        addResource(confirmYesState, false);
                        progressDirty |= true;
                        setFocus(85, 2);
                        break;

                    case 2:
                        if (getFocusValue(85) == 2) {
                            if (!configured && soundEnabled)
                                playSound(1);
                            previousState = currentState;
                            pendingState = confirmNoState;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                        }
                        break;
                }
                break;

            case 42:
                queryLabels(a3);
                break;

            case 43:
                handleLoadingState(a3);
                break;

            case 44:
                onStageChanged(a3);
                break;

            case 45:
                handleInfoState(a3);
                break;

            case 46:
                handleInput(a3);
                break;

            case 47:
                runBonusPhase(a3);
                break;

            case 51:
                handleStartScreen(a3);
                break;

            case 52:
                runCoinShopScreen(a3);
                break;


            default:
                break;
        }
        runMenuStep(a3);
    }

    private static void setStageScript(int scene, byte[] script, boolean flag) {
        inputLocked = flag;
        packValues = script;
        rotationIndex = scene;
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
