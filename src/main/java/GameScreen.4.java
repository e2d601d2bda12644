import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameScreen extends ScriptedScene {
    private static int frameStep;
    public static int currentState = -1;
    private static int pendingState = -1;
    private static int previousState = -1;
    private static boolean enterPending;
    private static boolean exitPending;
    private static boolean sceneTransition;
    private static int[] sceneStack = new int[5];
    private static int[] effectValues;
    private static int[] betValues;
    private static boolean finished3;
    private static int[] bonusValues = null;
    private static boolean exitRequested = false;
    private static int cacheSize;
    private static int frameCounter2;
    private static int buildQueue;
    private static long lastKeyTime;
    private static String statusText;
    private static int coinCount;
    private static int pressedKey;
    private static String pendingChars = "";
    private static int drawFlags;
    private static int[] particleX;
    private static int[] particleY;
    private static int[] particleSpeedX;
    private static int[] particleSpeedY;
    private static int clipDepth;
    private static boolean chatEnabled;
    private static boolean clearSlot;
    private static String playerName;
    public static boolean debugMode;
    public static byte bannerMode;
    private static boolean announcing;
    public static Sprite[] sprites2;
    public static Sprite[] fonts;
    private static int[] buttonX;
    private static int combo;
    private static int homeY;
    private static boolean paymentEnabled;
    private static boolean gripRight;
    private static String iapTestFlag;
    private static boolean canUndo;
    private static int[] slotCounts;
    private static int[] cellWidths;
    private static int actionIndex = -1;
    private static int dealerSeed;
    private static int effectType;
    private static int[] brickX;
    private static int[] costs;
    private static int[] doorX;
    private static int[] coinY;
    private static int[] chipSlots;
    private static boolean flagAb;
    private static int bonusCount2;
    private static int[][] cardTable;
    private static short[][] animFrames;
    private static int[] levelTable;
    private static byte[] extraData;
    private static short[] frameX;
    private static short[] frameY;
    private static short[] charHeights;
    private static byte[] primaryRanges;
    private static byte[] secondaryRanges;
    private static byte[] primaryExtraRanges;
    private static byte[] secondaryExtraRanges;
    private static byte[] combinedRanges;
    private static byte[][] alphaTable;
    private static short[] frameOffsets;
    private static byte[] cardDeck;
    public static int activePlayer;
    private static int animFrame2;
    private static Image backgroundImage;
    private static SoundPlayer[] actors2;
    private static int[] actorData;
    private static Object[] actorTargets;
    private static boolean[] actorDone;
    private static boolean[] actorHidden;
    private static boolean isRandomSeeded;
    private static int[] backupBuffer;
    private static int[] itemDefaults;
    private static int[] itemLinks;
    private static short[] bossX;
    private static short[] bossY;
    private static boolean[] actorActive;
    private static int[][] boardSlots;
    private static boolean hasSlots;
    private static boolean choiceArmed;
    private static int focusScreen;
    private static int focusItem;
    private static String bossName;
    public static byte[] saveData;
    private static int currentLevel;
    private static String[] fileNames;
    private static byte[] decodeTable;
    private static boolean volumeTracking;
    public static boolean soundEnabled;
    private static boolean configured;
    private static byte[] starOutlineIcons;

    // Phase 2 advances the 25 actor slots (13 ints each in actorData), phase 3 draws the scene.
    private static void runActorStep(int phase) {
        if (isReady) {
            return;
        }
        if (phase == 2) {
            int frame = frameStep;
            if (actors2 != null) {
                for (int slot = 0; slot < 25; slot++) {
                    int base = slot * 13;
                    if (!actorDone[slot]
                            && actors2[slot] != null
                            && (currentState == actorData[base + 11] || actorData[base + 11] == -1)) {
                        int step;
                        if ((step = actorData[base + 6]) != -1) {
                            int speed = actorData[base + 5];
                            actors2[slot].update(frame);
                            actorData[base + 7] = interpolate(
                                actorData[base + 2], actorData[base], speed, step);
                            actorData[base + 8] = interpolate(
                                actorData[base + 3], actorData[base + 1], speed, step);
                            actorData[base + 5] -= frame;
                            if (actorData[base + 5] < 0) {
                                actorDone[slot] = true;
                                actorData[base + 7] = actorData[base + 2];
                                actorData[base + 8] = actorData[base + 3];
                            }
                        } else {
                            actors2[slot].update(frame);
                            actorDone[slot] = actors2[slot].isFinished();
                        }
                        if (actorDone[slot]) {
                            if (actorTargets[slot] != null && actorTargets[slot] instanceof Player) {
                                Sprite target = actors2[slot].sprite;
                                int action = actorData[slot * 13 + 9];
                                Player player = (Player) actorTargets[slot];
                                if (target != sprites2[2]) {
                                    continue;
                                }
                                int x = actorData[slot * 13 + 2];
                                int y = actorData[slot * 13 + 3];
                                switch (action - dealerSeed) {
                                    case 0:
                                        {
                                            addActor(x, y, x, y, sprites2[12], 0, -1, 1, player, currentState, false, currentState);
                                            if (player.human) {
                                                ScriptedScene.selectItem(8, 11 + player.roundCount);
                                                byte cardByte = player.cards[player.roundCount];
                                                int cardX = x + ScriptedScene.offsetX;
                                                int cardY = y + ScriptedScene.offsetY;
                                                Sprite cardSprite = sprites2[2];
                                                byte cardValue = cardByte;
                                                int suit = cardByte == -1 ? -1 : cardValue >> 4 & 3;
                                                int rank = cardValue == -1 ? -1 : cardValue & 0xf;
                                                int offset = -1;
                                                switch (suit) {
                                                    case 0:
                                                    case 2:
                                                        switch (rank) {
                                                            case 9:
                                                            case 10:
                                                            case 11:
                                                                offset = 25;
                                                                break;
                                                            default:
                                                                offset = 20;
                                                                break;
                                                        }
                                                        break;
                                                    case 1:
                                                    case 3:
                                                        switch (rank) {
                                                            case 9:
                                                            case 10:
                                                            case 11:
                                                                offset = 15;
                                                                break;
                                                            default:
                                                                offset = 10;
                                                                break;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                addActor(cardX, cardY, cardX, cardY, cardSprite, offset + dealerSeed, -1, 1, player, currentState, false, currentState);
                                                player.roundCount++;
                                            }
                                            break;
                                        }
                                    case 10:
                                    case 15:
                                    case 20:
                                    case 25:
                                        Player p1 = (Player) actorTargets[slot];
                                        if (p1.visibleCards < 2) {
                                            p1.visibleCards++;
                                        }
                                        break;
                                }
                            } else if (actorTargets[slot] != null && actorTargets[slot] == cardDeck) {
                                Sprite targetS = actors2[slot].sprite;
                                int action = actorData[slot * 13 + 9];
                                if (targetS != sprites2[2]) {
                                    continue;
                                }
                                int x = actorData[slot * 13 + 2];
                                int y = actorData[slot * 13 + 3];
                                switch (action - dealerSeed) {
                                    case 5:
                                        {
                                            Sprite deckSprite = sprites2[2];
                                            byte deckByte;
                                            int suit = (deckByte = cardDeck[animFrame2]) == -1 ? -1 : deckByte >> 4 & 3;
                                            int rank = deckByte == -1 ? -1 : deckByte & 0xf;
                                            int offset = -1;
                                            switch (suit) {
                                                case 0:
                                                case 2:
                                                    switch (rank) {
                                                        case 9:
                                                        case 10:
                                                        case 11:
                                                            offset = 45;
                                                            break;
                                                        default:
                                                            offset = 40;
                                                            break;
                                                    }
                                                    break;
                                                case 1:
                                                case 3:
                                                    switch (rank) {
                                                        case 9:
                                                        case 10:
                                                        case 11:
                                                            offset = 35;
                                                            break;
                                                        default:
                                                            offset = 30;
                                                            break;
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                            addActor(x, y, x, y, deckSprite, offset + dealerSeed, -1, 1, cardDeck, currentState, false, currentState);
                                            switch (animFrame2) {
                                                case 0:
                                                    if (soundEnabled) {
                                                        playSound(10);
                                                    }
                                                    continue;
                                                case 3:
                                                case 4:
                                                    {
                                                        int soundId = firstByte(starOutlineIcons);
                                                        if (soundEnabled) {
                                                            playSound(soundId);
                                                        }
                                                        continue;
                                                    }
                                                default:
                                                    continue;
                                            }
                                        }
                                    case 30:
                                    case 35:
                                    case 40:
                                    case 45:
                                        animFrame2++;
                                        break;
                                    default:
                                        break;
                                }
                            } else if (actors2[slot].sprite == sprites2[23]) {
                                int action = actorData[slot * 13 + 9];
                                if (action < 2 || action > 5) {
                                    continue;
                                }
                                bonusCount2--;
                            }
                        }
                    }
                }
            }
        } else if (phase == 3) {
            if ((drawFlags & 0x10) != 0) {
                GameUtil.currentGraphics.setColor(0);
                GameUtil.fillRect(GameUtil.currentGraphics, 0, 0, 240, 320);
            }
            if ((drawFlags & 8) != 0) {
                GameUtil.drawImage(GameUtil.currentGraphics, backgroundImage, 0, 0, 20, false);
            }
            if ((drawFlags & 4) != 0) {
                GameUtil.drawImage(GameUtil.currentGraphics, null, 0, 0, 20, false);
            }
            if (ScriptedScene.hasClipRects()) {
                drawItems(GameUtil.currentGraphics, false, false);
            }
            drawItems(GameUtil.currentGraphics, false, true);
        }
    }

    private static void runMenuStep(int phase) {
        if (isReady) {
            return;
        }
        if (phase == 2) {
            if (focusScreen == 84 && choiceArmed) {
                if (currentState == 29) {
                } else if (currentState == 47 && pendingState != -1) {
                } else {
                    switch (focusItem) {
                        case 1:
                            {
                                if (!flagAb && soundEnabled) {
                                    playSound(1);
                                }
                                boolean moving = tickCounters();
                                previousState = currentState;
                                pendingState = 8;
                                sceneTransition = moving;
                                exitPending = true;
                                enterPending = true;
                                break;
                            }
                        case 7:
                            {
                                if (currentState == 42) {
                                    break;
                                }
                                if (!flagAb && soundEnabled) {
                                    playSound(1);
                                }
                                effectType = 7;
                                boolean moving = tickCounters();
                                previousState = currentState;
                                pendingState = 42;
                                sceneTransition = moving;
                                exitPending = true;
                                enterPending = true;
                                break;
                            }
                        case 8:
                            {
                                if (currentState == 44) {
                                    break;
                                }
                                if (!flagAb && soundEnabled) {
                                    playSound(1);
                                }
                                boolean moving = tickCounters();
                                previousState = currentState;
                                pendingState = 44;
                                sceneTransition = moving;
                                exitPending = true;
                                enterPending = true;
                                break;
                            }
                        case 10:
                            {
                                if (announcing) {
                                    if (soundEnabled) {
                                        playSound(24);
                                    }
                                    int slot = currentState;
                                    System.arraycopy(backupBuffer, 0, boardSlots[slot], 0, backupBuffer.length);
                                    boolean moving = tickCounters();
                                    previousState = currentState;
                                    pendingState = 28;
                                    sceneTransition = moving;
                                    enterPending = true;
                                    break;
                                }
                                if (!flagAb && soundEnabled) {
                                    playSound(1);
                                }
                                boolean moving = tickCounters();
                                previousState = currentState;
                                pendingState = 20;
                                sceneTransition = moving;
                                exitPending = true;
                                enterPending = true;
                                break;
                            }
                        default:
                            break;
                    }
                }
            }
            // Multi-tap text entry: key 16 deletes, 17 toggles a mode flag, 18 confirms, 19 cancels.
        textInput:
            {
                if (isItemVisible(64)) {
                    if ((pressedKey = GameUtil.getPressedKey()) != -1) {
                        if (pressedKey == 16) {
                            if (buildQueue == 0) {
                                if (statusText.length() > 0) {
                                    statusText = statusText.substring(0, statusText.length() - 1);
                                }
                            } else {
                                pendingChars = "";
                                buildQueue = 0;
                            }
                            frameCounter2 = -1;
                            lastKeyTime = -1L;
                            if (soundEnabled) {
                                playSound(20);
                            }
                        } else if (pressedKey == 17) {
                            if (buildQueue != 0) {
                                statusText = new StringBuffer().append(statusText).append(pendingChars).toString();
                                pendingChars = "";
                                buildQueue = 0;
                            }
                            frameCounter2 = -1;
                            lastKeyTime = -1L;
                            exitRequested = !exitRequested;
                        } else if (pressedKey == 18) {
                            if (buildQueue > 0) {
                                statusText = new StringBuffer().append(statusText).append(pendingChars).toString();
                                pendingChars = "";
                                buildQueue = 0;
                            }
                            exitScene(true);
                        } else if (pressedKey == 19) {
                            pendingChars = "";
                            buildQueue = 0;
                            exitScene(false);
                        } else {
                            if (coinCount != -1 && statusText.length() >= coinCount) {
                                break textInput;
                            }
                            if ((cacheSize = pressedKey - 6) < 0 || cacheSize > keypadLetters.length) {
                                break textInput;
                            }
                            lastKeyTime = System.currentTimeMillis();
                            if (buildQueue == 0) {
                                buildQueue = 1;
                                pendingChars = getLabel(cacheSize, buildQueue);
                                frameCounter2 = cacheSize;
                            } else if (cacheSize != frameCounter2) {
                                statusText = new StringBuffer().append(statusText).append(pendingChars).toString();
                                if (coinCount != -1 && (coinCount == -1 || statusText.length() >= coinCount)) {
                                    pendingChars = "";
                                    buildQueue = 0;
                                } else {
                                    buildQueue = 1;
                                    frameCounter2 = cacheSize;
                                    pendingChars = getLabel(cacheSize, buildQueue);
                                }
                            } else {
                                if (buildQueue == keypadLetters[cacheSize].length) {
                                    buildQueue = 1;
                                } else {
                                    buildQueue++;
                                }
                                pendingChars = getLabel(cacheSize, buildQueue);
                            }
                            if (soundEnabled) {
                                playSound(20);
                            }
                        }
                    } else {
                        if (buildQueue > 0
                                && lastKeyTime != -1L
                                && System.currentTimeMillis() - lastKeyTime > 1000L) {
                            statusText = new StringBuffer().append(statusText).append(pendingChars).toString();
                            buildQueue = 0;
                            pendingChars = "";
                            lastKeyTime = -1L;
                        }
                    }
                    ScriptedScene.selectItem(64, 7);
                    int width = ScriptedScene.width;
                    ScriptedScene.selectItem(64, 3);
                    String text = fitTextLine(statusText, width, fonts[ScriptedScene.spriteId]);
                    if (buildQueue != 0 || coinCount != -1 && statusText.length() >= coinCount) {
                        ScriptedScene.setText(64, 3, new StringBuffer().append(text).append(isBlinkPhase(500) ? pendingChars : "").toString());
                    } else {
                        ScriptedScene.setText(64, 3, new StringBuffer().append(text).append(isBlinkPhase(500) ? "_" : "").toString());
                    }
                }
            }
            if (GameUtil.pointerActive
                    && announcing
                    && ((currentState == 35 && focusScreen != 13) || currentState == 23 || currentState == 24)
                    && isItemVisible(84)
                    && pendingState != 40) {
                int slot = currentState;
                System.arraycopy(backupBuffer, 0, boardSlots[slot], 0, backupBuffer.length);
                boolean moving = tickCounters();
                previousState = currentState;
                pendingState = 28;
                sceneTransition = moving;
                enterPending = true;
            }
        } else {
            if (phase != 3) {
                return;
            }
            updateActors(false);
            drawItems(GameUtil.currentGraphics, true, false);
            if (actionIndex != -1) {
                ScriptedScene.drawAt(GameUtil.currentGraphics, 100, 0, 0);
            }
            updateActors(true);
            if (hasActor(sprites2[25], -1) && currentState == 47) {
                ScriptedScene.selectItem(67, 64);
                fonts[2].setPalette(0);
                fonts[2].drawString(GameUtil.currentGraphics, GameUtil.getText(378), ScriptedScene.offsetX, ScriptedScene.offsetY, 3);
            }
        }
    }

    // Saves the current clip rectangle on the clip stack.
    public static void pushClip() {
        if (clipDepth >= 20) {
            try {
                throw new Exception("No free slots for clip");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        particleX[clipDepth] = GameUtil.getClipX(GameUtil.currentGraphics);
        particleY[clipDepth] = GameUtil.getClipY(GameUtil.currentGraphics);
        particleSpeedX[clipDepth] = GameUtil.getClipWidth(GameUtil.currentGraphics);
        particleSpeedY[clipDepth] = GameUtil.getClipHeight(GameUtil.currentGraphics);
        clipDepth++;
    }

    // Restores the clip rectangle last saved by pushClip.
    public static void popClip() {
        if (--clipDepth < 0) {
            try {
                throw new Exception("No free slots for clip");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        int clipH;
        GameUtil.setClip(GameUtil.currentGraphics, particleX[clipDepth], particleY[clipDepth], particleSpeedX[clipDepth], clipH = particleSpeedY[clipDepth]);
    }

    private static boolean isSoundConfirmationEnabled() {
        return "1".equals(((MIDlet) GloftT3RP.instance).getAppProperty("EnableSoundConfirmation"));
    }

    private static void initGame() {
        Sprite.clearCache();
        Sprite.setParam(1, 33);
        if (bossName == null) {
            bossName = "Texas Holdem Poker 3";
        }
        clearSlot = true;
        trimMemory();
        saveData = new byte[351];
        byte[] data;
        if ((data = GameUtil.findRecord("com")) != null && data.length == 258) {
            System.arraycopy(data, 0, saveData, 0, 258);
            byte[] data2;
            if ((data2 = GameUtil.findRecord("usr")) != null && data2.length == 93) {
                System.arraycopy(data2, 0, saveData, 258, 93);
            } else {
                writeDefaults(true);
            }
        } else {
            writeDefaults(true);
        }
        dealerSeed = saveData[198];
        fileNames = new String[1];
        (decodeTable = new byte[1])[0] = 0;
        fileNames[0] = "en";
        byte level;
        if ((saveData[242] != 0 ? 1 : 0) != 0) {
            level = saveData[241];
        } else {
            level = 0;
        }
        soundEnabled = true;
        configured = true;
        Sprite.setParam(0, 120);
        setLevel(level);
        if (readString(235) == null) {
            writeString(235, fileNames[currentLevel], 2);
        }
        ScriptedScene.loadScene("/4", 104, sprites2, fonts);
        backupBuffer = new int[104];
        itemDefaults = new int[104];
        itemLinks = new int[104];
        bossX = new short[104];
        bossY = new short[104];
        actorActive = new boolean[104];
        boardSlots = new int[56][104];
        hasSlots = true;
        for (int i = 0; i < itemDefaults.length; i++) {
            itemDefaults[i] = -1;
            itemLinks[i] = -1;
        }
        actors2 = new SoundPlayer[25];
        actorData = new int[325];
        actorTargets = new Object[25];
        actorDone = new boolean[25];
        actorHidden = new boolean[25];
        for (int i = 0; i < 25; i++) {
            actorDone[i] = true;
        }
        GameUtil.openPack("/3");
        loadSpriteSlot(Integer.parseInt("/3".substring(1)), sprites2, 1, 12);
        loadSpriteSlot(Integer.parseInt("/3".substring(1)), sprites2, 28, 0);
        loadSpriteSlot(Integer.parseInt("/3".substring(1)), sprites2, 13, 12);
        loadSpriteSlot(Integer.parseInt("/3".substring(1)), sprites2, 8, 16);
        loadSpriteSlot(Integer.parseInt("/3".substring(1)), sprites2, 20, 12);
        GameUtil.preloadPack("/0");
        SoundPlayer.setPoolSize(32);
        volumeTracking = true;
        GameUtil.openPack("/7");
        byte[] sound;
        if ((sound = GameUtil.readBytes(1)).length != 0) {
            SoundPlayer.load(sound, GameUtil.soundType, 1);
        }
        GameUtil.closePack();
        try {
            GameUtil.loadTextPack("/1");
        } catch (Exception ex) {
        }
        GameUtil.openPack("/6");
        animFrames = (short[][]) GameUtil.readObject(8);
        levelTable = (int[]) GameUtil.readObject(9);
        charHeights = (short[]) GameUtil.readObject(1);
        frameOffsets = (short[]) GameUtil.readObject(16);
        coinY = (int[]) GameUtil.readObject(12);
        costs = (int[]) GameUtil.readObject(15);
        doorX = (int[]) GameUtil.readObject(7);
        chipSlots = (int[]) GameUtil.readObject(14);
        brickX = (int[]) GameUtil.readObject(13);
        frameX = (short[]) GameUtil.readObject(10);
        frameY = (short[]) GameUtil.readObject(11);
        ((MIDlet) GloftT3RP.instance).getAppProperty("Chat-Enable");
        chatEnabled = true;
        playerName = ((MIDlet) GloftT3RP.instance).getAppProperty("URL-SUPPORT");
        ScriptedScene.selectItem(99, 14);
        combo = ScriptedScene.offsetX;
        homeY = ScriptedScene.offsetY;
        Platform.init(GloftT3RP.instance, GloftT3RP.display, 240);
        paymentEnabled = Platform.supportsIap() && "1".equals(((MIDlet) GloftT3RP.instance).getAppProperty("IAP-EnableIAP"));
        iapTestFlag = ((MIDlet) GloftT3RP.instance).getAppProperty("IAP-Test");
        gripRight = paymentEnabled && ("1".equals(iapTestFlag) || "2".equals(iapTestFlag));
        if (paymentEnabled) {
            if (!Platform.isIapReady()) {
                handleState(true);
            }
            paymentEnabled = true;
        }
        cardTable = (int[][]) GameUtil.readObject(hasPaymentOption() ? 0 : 17);
        Player.seatRoleTable = (int[][]) GameUtil.readObject(18);
        alphaTable = (byte[][]) GameUtil.readObject(19);
        primaryRanges = (byte[]) GameUtil.readObject(23);
        secondaryRanges = (byte[]) GameUtil.readObject(22);
        primaryExtraRanges = (byte[]) GameUtil.readObject(21);
        secondaryExtraRanges = (byte[]) GameUtil.readObject(20);
        combinedRanges = (byte[]) GameUtil.readObject(24);
        Player.strategyData = GameUtil.readBytes(65);
        Player.strategyStart = 8;
        Player.strategyEnd = GameUtil.readInt(Player.strategyData, 0);
        Player.strategyOffset = GameUtil.readInt(Player.strategyData, 4);
        Player.actionWeights = new int[3];
        cellData = new int[48];
        Player.payoffTable = new int[13][13];
        for (int i = 0; i < 13; i++) {
            for (int j = 0; j < 13; j++) {
                Player.payoffTable[i][j] = (alphaTable[i][j] << 10) * 1000 / 10240;
            }
        }
        markSpecialCells();
        GameUtil.closePack();
    }

    private static void handleKeyAction(int action) {
        switch (action) {
            case 0:
                resetItem(34, 0, 4, true);
                setFocus(34, 3);
                return;
            case 2:
                switch (getFocusValue(34)) {
                    case 2:
                        queueScene(true, true);
                        return;
                    case 3:
                        if (announcing) {
                            bannerMode = 1;
                            return;
                        }
                        return;
                    case 4:
                        if (announcing) {
                            bannerMode = 2;
                            return;
                        }
                        return;
                    case 5:
                        debugMode = true;
                        return;
                    case 6:
                        for (int i = 0; i < 8; i++) {
                            for (int j = 0; j < 4; j++) {
                                if (getFlag(i, j) == 0) {
                                    setFlag(i, j, 1);
                                }
                            }
                        }
                        return;
                    case 7:
                        addResource(50000, true);
                        return;
                    case 14:
                        isRandomSeeded = !isRandomSeeded;
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }
}
