public final class GameScreen extends ScriptedScene {
    private static boolean firstFrame = true;
    public static int currentState = -1;
    private static int pendingState = -1;
    private static int previousState = -1;
    private static boolean enterPending;
    private static boolean exitPending;
    private static boolean sceneTransition;
    private static int[] sceneStack = new int[5];
    private static byte[] packValues;
    private static int[] bonusTable2;
    private static int[] betValues;
    private static int[][] gridTable;
    private static int lives;
    private static int rotationIndex;
    private static boolean inputLocked;
    private static boolean finished3;
    private static int elapsedTicks;
    private static boolean active2 = false;
    private static boolean isActive;
    private static int[] bonusValues = null;
    private static int cacheLimit = 204800;
    private static boolean exitRequested = false;
    private static int cacheSize;
    private static int frameCounter2;
    private static int buildQueue;
    private static String statusText;
    private static String footerText;
    private static int cursorX;
    private static int bestLevel;
    private static int coinCount;
    private static int enemyCount;
    private static int ammoCount;
    private static int fuel;
    private static String pendingChars = "";
    private static int[] markTable;
    private static boolean delayPending;
    private static boolean clearSlot;
    private static String savedText;
    public static boolean optionEnabled;
    private static boolean announcing;
    private static int stepCount;
    public static Sprite[] sprites2;
    private static SoundPlayer[] sounds;
    public static Sprite[] fonts;
    private static int playState;
    private static boolean sessionOpen;
    private static boolean overlayVisible;
    private static boolean roundActive;
    private static boolean gripRight;
    private static boolean statsVisible;
    private static int lastDirection;
    private static int[] rowData;
    private static int[] slotData;
    private static int[] eventData;
    private static int bonusValue;
    private static boolean keepInput;
    private static boolean[] actorDone;
    private static int[] backupBuffer;
    private static int[][] boardSlots;
    private static int bossHealth;
    private static int bossMaxHealth;
    private static boolean saveDirty;
    public static boolean dirtyFlag2;
    private static int currentLevel;
    private static byte[] decodeTable;
    private static int[] tutorialIds;
    private static int[][] levelUnlocks;
    private static int[][] levelRewards;
    public static boolean soundEnabled;

    private static void runPhase(final int n) {
        if (n == 0) {
            Sprite.setGroup(1);
            Sprite.setParam(1, 33);
            for (int i = 0; i < 29; ++i) {
                if (GameScreen.sprites2[i] != null && containsInt(i, GameScreen.tutorialIds)) {
                    GameScreen.sprites2[i].activate();
                    notifyAnimations(i, Integer.parseInt("/3".substring(1)));
                }
            }
            if (hasPaymentOption()) {
                ScriptedScene.applyItem(84, 19, true);
            }
            else {
                ScriptedScene.applyItem(84, 19, false);
            }
            setAllDirty(true);
            ScriptedScene.applyItem(0, 1, true);
            ScriptedScene.applyItem(3, 3, true);
            ScriptedScene.applyItem(9, 48, false);
            ScriptedScene.applyItem(70, 0, true);
            ScriptedScene.setResetFlag(70, 0, true);
            GameScreen.active2 = (GameScreen.previousState == 1);
            SoundPlayer.stopAll();
            SoundPlayer.flush();
            SoundPlayer.flush();
            if (GameScreen.announcing) {
                clearRoom();
            }
            GameScreen.finished3 = false;
            resetAllItems(false);
            for (int j = 0; j < 25; ++j) {
                GameScreen.actorDone[j] = true;
            }
            GameScreen.bonusTable2 = new int[8];
            GameScreen.betValues = new int[8];
            GameScreen.lives = -1;
            GameScreen.inputLocked |= GameScreen.active2;
            ScriptedScene.selectItem(7, 0);
            ScriptedScene.spriteId = (GameScreen.active2 ? 28 : 1);
            ScriptedScene.encodeItem(7, 0);
            resetItem(7, 0, 4, true);
            ScriptedScene.applyItem(7, 6, false);
            if (GameScreen.inputLocked && !GameScreen.active2) {
                ScriptedScene.applyItem(7, 1, true);
                ScriptedScene.setTextId(7, 7, GameUtil.randomInt(hasPaymentOption() ? 2439 : 2438, 2456));
                ScriptedScene.setTextId(7, 5, 2464);
            }
            else {
                ScriptedScene.setTextId(7, 5, -1);
                ScriptedScene.setTextId(7, 7, -1);
                ScriptedScene.applyItem(7, 1, false);
            }
        }
        else if (n == 2) {
            if (GameScreen.finished3) {
                GameScreen.elapsedTicks = 100;
                if (GameScreen.finished3) {
                    ScriptedScene.applyItem(7, 6, isBlinkPhase(1000));
                }
                else {
                    ScriptedScene.setText(7, 4, getFormattedText(2048, String.valueOf(GameScreen.elapsedTicks)));
                }
                if (isFireHeld()) {
                    if (readString(104) == null) {
                        if (GameScreen.soundEnabled) {
                            playSound(1);
                        }
                    }
                    else if (GameScreen.active2) {
                        if (GameScreen.soundEnabled) {
                            playSound(1);
                        }
                    }
                    else if (GameScreen.soundEnabled) {
                        playSound(1);
                    }
                    if (GameScreen.delayPending) {
                        try {
                            Thread.sleep(900L);
                        }
                        catch (Exception ex) {}
                        GameScreen.delayPending = false;
                    }
                    final int lives = GameScreen.rotationIndex;
                    GameScreen.previousState = GameScreen.currentState;
                    GameScreen.pendingState = lives;
                    GameScreen.sceneTransition = true;
                    GameScreen.exitPending = true;
                    GameScreen.enterPending = true;
                }
            }
            else {
                // Loads the queued entries pack by pack, for at most 30 ms per call.
                final long currentTimeMillis = System.currentTimeMillis();
                do {
                    if (GameScreen.lives == -1) {
                        resetSpriteFlags();
                        final int rotationIndex = GameScreen.rotationIndex;
                        queueSprite("/3", 8, 16, -1);
                        queueSprite("/3", 15, 12, -1);
                        switch (rotationIndex) {
                            case 3:
                            case 5:
                            case 12:
                            case 13:
                            case 24: {
                                queueSprite("/3", 15, 12, -1);
                            }
                            case 47: {
                                queueSprite("/3", 14, 16, -1);
                                queueSprite("/3", 4, 16, -1);
                                queueSprite("/5", 0 + GameScreen.currentLevel, 0, -1);
                                queueFromTable(0, 12);
                                queueFromTable(24, 12);
                                queueFromTable(76, 12);
                                queueSprite("/3", 9, 12, -1);
                                queueFromTable(67, 12);
                                queueSprite("/7", 3, 0, -1);
                                queueSprite("/3", 25, 12, -1);
                                break;
                            }
                            case 23: {
                                queueSprite("/3", 9, 12, -1);
                                queueSprite("/5", 0 + GameScreen.currentLevel, 0, -1);
                            }
                            case 26:
                            case 35:
                            case 36: {
                                queueFromTable(64, 12);
                                queueSprite("/3", 2, 12, -1);
                                queueSprite("/3", 6, 16, -1);
                                queueSprite("/3", 3, 16, -1);
                                if (rotationIndex != 23) {
                                    queueSprite("/3", 16, 16, -1);
                                }
                                queueSprite("/5", 2 + GameScreen.currentLevel, 0, -1);
                                queueFromTable(11, 12);
                                queueFromTable(8, 12);
                                queueFromTable(9, 12);
                                queueSprite("/3", 12, 12, -1);
                                if (rotationIndex != 23) {
                                    queueSprite("/7", 10, 0, -1);
                                }
                                queueSprite("/7", 17, 0, -1);
                                queueSprite("/7", 18, 0, -1);
                                queueSprite("/7", 19, 0, -1);
                                queueSprite("/7", 11, 0, -1);
                                queueSprite("/7", 12, 0, -1);
                                queueSprite("/7", 13, 0, -1);
                                queueSprite("/7", 14, 0, -1);
                                queueSprite("/7", 21, 0, -1);
                                queueSprite("/7", 22, 0, -1);
                                queueSprite("/7", 23, 0, -1);
                                queueSprite("/7", 15, 0, -1);
                                queueSprite("/7", 2, 0, -1);
                                queueSprite("/7", 4, 0, -1);
                                queueSprite("/7", 7, 0, -1);
                                queueSprite("/7", 8, 0, -1);
                                break;
                            }
                            case 30: {
                                queueSprite("/3", 4, 16, -1);
                                queueSprite("/5", 0, 0, -1);
                                queueSprite("/3", 11, 0, -1);
                                queueFromTable(4, 12);
                                break;
                            }
                            default:
                                break;
                        }
                        queueDefaultSprites();
                        for (int k = 0; k < GameScreen.gridTable.length; ++k) {
                            final String string = "/" + k;
                            if (string.equals("/3")) {
                                loadPendingSprites(Integer.parseInt("/3".substring(1)), GameScreen.sprites2, GameScreen.sounds);
                            }
                            else if (string.equals("/2")) {
                                loadPendingSprites(Integer.parseInt("/2".substring(1)), GameScreen.fonts, null);
                            }
                            else if (string.equals("/5")) {
                                flushSpriteFlags();
                            }
                            else if (string.equals("/7")) {
                                clearPlayingFlags();
                                refreshSelectedSprites();
                            }
                        }
                        refreshPackSprites();
                        trimMemory();
                        Sprite.setGroup(0);
                        Sprite.setParam(0, 120);
                    }
                    else if (GameScreen.bonusTable2[GameScreen.lives] != 0) {
                        loadForSlot(GameScreen.lives);
                        final int[] betValues = GameScreen.betValues;
                        final int n2 = GameScreen.lives;
                        ++betValues[n2];
                    }
                    if (GameScreen.lives == -1 || GameScreen.betValues[GameScreen.lives] == GameScreen.bonusTable2[GameScreen.lives]) {
                        if (++GameScreen.lives == 8) {
                            if (GameScreen.inputLocked) {
                                ScriptedScene.applyRangeVisible(7, 3, 3, false);
                                ScriptedScene.applyItem(7, 4, false);
                                ScriptedScene.applyItem(7, 6, true);
                                GameScreen.finished3 = true;
                            }
                            else {
                                final int lives3 = GameScreen.rotationIndex;
                                GameScreen.previousState = GameScreen.currentState;
                                GameScreen.pendingState = lives3;
                                GameScreen.sceneTransition = true;
                                GameScreen.exitPending = true;
                                GameScreen.enterPending = true;
                            }
                        }
                        else {
                            if (GameScreen.bonusTable2[GameScreen.lives] > 0) {
                                new StringBuffer().append("Open pack: ").append(GameScreen.lives);
                                GameUtil.openPack("/" + GameScreen.lives);
                            }
                            GameScreen.betValues[GameScreen.lives] = 0;
                        }
                        break;
                    }
                } while (System.currentTimeMillis() - currentTimeMillis < 30L);
                final int packSize = (GameScreen.lives < 8) ? GameScreen.bonusTable2[GameScreen.lives] : 0;
                GameScreen.elapsedTicks = ((packSize > 0) ? (GameScreen.betValues[GameScreen.lives] * GameScreen.packValues[GameScreen.lives] / packSize) : 0);
                for (int l = 0; l < GameScreen.lives; ++l) {
                    GameScreen.elapsedTicks += GameScreen.packValues[l];
                }
                if (GameScreen.finished3) {
                    ScriptedScene.applyItem(7, 6, isBlinkPhase(1000));
                }
                else {
                    ScriptedScene.setText(7, 4, getFormattedText(2048, String.valueOf(GameScreen.elapsedTicks)));
                }
            }
        }
        else if (n != 3 && n == 1) {
            GameScreen.packValues = null;
            GameScreen.bonusTable2 = null;
            GameScreen.betValues = null;
            resetAllItems(false);
            ScriptedScene.applyItem(7, 4, true);
            ScriptedScene.applyRangeVisible(7, 3, 3, true);
            GameUtil.closePack();
        }
    }

    private static void queueDefaultSprites() {
        queueSprite("/3", 2, 12, -1);
        queueSprite("/5", 1 + GameScreen.currentLevel, 0, -1);
        queueSprite("/2", 1, 16, -1);
        queueSprite("/2", 0, 16, -1);
        queueSprite("/2", 2, 16, -1);
        queueSprite("/3", 10, 12, -1);
        queueSprite("/3", 17, 12, -1);
        queueSprite("/3", 19, 12, -1);
        queueSprite("/3", 24, 12, -1);
        queueSprite("/3", 21, 12, -1);
        queueSprite("/3", 23, 12, -1);
        queueSprite("/3", 26, 12, -1);
        queueSprite("/3", 27, 12, -1);
        queueFromTable(7, 12);
        queueFromTable(84, 12);
        queueFromTable(43, 12);
        queueFromTable(47, 12);
        queueFromTable(44, 12);
        queueFromTable(27, 12);
        queueFromTable(17, 12);
        queueSprite("/7", 5, 0, -1);
        queueSprite("/7", 30, 0, -1);
        queueSprite("/7", 29, 0, -1);
        queueSprite("/7", 31, 0, -1);
        queueSprite("/7", 0, 0, -1);
        queueSprite("/7", 1, 0, -1);
        queueSprite("/7", 6, 0, -1);
        queueSprite("/7", 9, 0, -1);
        queueSprite("/7", 16, 0, -1);
        queueSprite("/7", 24, 0, -1);
        queueSprite("/7", 26, 0, -1);
        queueSprite("/7", 25, 0, -1);
        queueSprite("/7", 20, 0, -1);
        queueSprite("/3", 18, 0, -1);
    }

    // Entry flags in the low 12 bits: 0x1 = queued, 0x2 = release pending, 0x4 = loaded.
    private static void queueSprite(final String s, final int n, final int n2, final int n3) {
        final int int1 = Integer.parseInt(s.substring(1));
        final int n4 = GameScreen.gridTable[int1][n] & 0xFFF;
        if ((n4 & 0x1) == 0x0) {
            if ((n4 & 0x4) != 0x0) {
                GameScreen.gridTable[int1][n] = n4 & 0xFFFFFFFD;
            }
            else {
                GameScreen.gridTable[int1][n] = ((n2 | 0x1) & 0xFFF) << 0 | (0xFFFF & 0xFFFF) << 16;
                final int[] bonusTable2 = GameScreen.bonusTable2;
                final int n6 = int1;
                ++bonusTable2[n6];
            }
        }
    }

    private static void resetSpriteFlags() {
        for (int i = 0; i < GameScreen.gridTable.length; ++i) {
            for (int j = 0; j < GameScreen.gridTable[i].length; ++j) {
                if ((GameScreen.gridTable[i][j] & 0x4) != 0x0) {
                    final int[] array = GameScreen.gridTable[i];
                    final int n = j;
                    array[n] |= 0x2;
                }
                else if ((GameScreen.gridTable[i][j] & 0x1) != 0x0) {
                    final int[] array2 = GameScreen.gridTable[i];
                    final int n2 = j;
                    array2[n2] &= 0xFFFFFFFE;
                }
            }
        }
    }

    private static void markSpritePinned(final int n, final int n2) {
        final int[] array = GameScreen.gridTable[n];
        final int n3 = n2;
        array[n3] &= 0xFFFFFFFE;
        final int[] array2 = GameScreen.gridTable[n];
        final int n4 = n2;
        array2[n4] |= 0x4;
    }

    private static int loadFirstPending(final String s, final Sprite[] array) {
        final int int1 = Integer.parseInt(s.substring(1));
        for (int i = 0; i < GameScreen.gridTable[int1].length; ++i) {
            final int n = GameScreen.gridTable[int1][i] & 0xFFF;
            if ((n & 0x1) != 0x0) {
                new StringBuffer().append("Load sprite: ").append(i);
                loadSpriteSlot(int1, array, i, n);
                return i;
            }
        }
        return -1;
    }

    private static final void loadSpriteSlot(final int n, final Sprite[] array, final int n2, final int n3) {
        loadSpriteSlotFlags(n, array, n2, n2, n3);
    }

    private static final void loadSpriteSlotFlags(final int n, final Sprite[] array, final int n2, final int n3, final int n4) {
        array[n3] = new Sprite();
        array[n3].load(GameUtil.readBytes(n2), 0);
        if (isNotBlocked(n3, n, GameScreen.levelUnlocks) && ((n4 & 0x4) != 0x0 || n == Integer.parseInt("/3".substring(1)))) {
            if ((n4 & 0x10) != 0x0) {
                final Sprite sprite = array[n3];
                if (n == Integer.parseInt("/3".substring(1))) {
                    switch (n3) {
                        case 3: {
                            sprite.setSpan(0, GameScreen.bonusValue, -1);
                            sprite.refresh();
                            break;
                        }
                        case 4:
                        case 6:
                        case 8:
                        case 14: {
                            sprite.setSlot(-1, 0, -1);
                            sprite.refresh();
                            break;
                        }
                        case 16: {
                            sprite.setSpan(-1, GameScreen.bonusValue, -1);
                            sprite.refresh();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            else {
                for (int frameTotal = array[n3].frameTotal, i = 0; i < frameTotal; ++i) {
                    array[n3].setCell(i, 0, -1, -1);
                }
            }
        }
        else if (isBlockedByOthers(n3, n, GameScreen.levelRewards, GameScreen.levelUnlocks)) {
            for (int frameTotal2 = array[n3].frameTotal, j = 0; j < frameTotal2; ++j) {
                array[n3].setFlags(j, 0, -1);
            }
        }
        if ((isNotBlocked(n3, n, GameScreen.levelUnlocks) && (n4 & 0x8) != 0x0) || isBlockedByOthers(n3, n, GameScreen.levelRewards, GameScreen.levelUnlocks)) {
            array[n3].refresh();
        }
        if ((n4 & 0x20) != 0x0) {
            array[n3].setVisible(true, null);
        }
        if (containsInt(n3, GameScreen.tutorialIds) && array[n3] != null) {
            array[n3].activate();
        }
        notifyAnimations(n3, n);
        markSpritePinned(n, n3);
    }

    private static void queueFromTable(final int n, final int n2) {
        final int selectBlock = ScriptedScene.selectBlock(n);
        int n3 = 0;
        while (ScriptedScene.pos < selectBlock) {
            ScriptedScene.readCommandHeader(n3);
            ScriptedScene.decodeCommand(ScriptedScene.opcode);
            switch (ScriptedScene.opcode) {
                case 0:
                case 12:
                case 17: {
                    queueSprite("/3", ScriptedScene.spriteId, 12, -1);
                    break;
                }
                default:
                    break;
            }
            ++n3;
        }
    }

    private static void loadPendingSprites(final int n, final Sprite[] array, final SoundPlayer[] array2) {
        for (int i = 0; i < GameScreen.gridTable[n].length && i < array.length; ++i) {
            final int n2 = GameScreen.gridTable[n][i] & 0xFFF;
            if ((n2 & 0x2) != 0x0 || GameScreen.isActive) {
                releaseSprite(n, array, i, array2, n2);
            }
        }
    }

    private static void refreshPackSprites() {
        final int int1 = Integer.parseInt("/3".substring(1));
        for (int i = 0; i < GameScreen.gridTable[int1].length && i < GameScreen.sprites2.length; ++i) {
            final int n = GameScreen.gridTable[int1][i] & 0xFFF;
            if (GameScreen.rotationIndex == 26 && GameScreen.sprites2[i] == GameScreen.sprites2[4]) {
                releaseSprite(int1, GameScreen.sprites2, i, GameScreen.sounds, n);
            }
        }
    }

    private static void refreshSelectedSprites() {
        try {
            for (int i = 0; i < GameScreen.gridTable[Integer.parseInt("/7".substring(1))].length; ++i) {
                if (GameScreen.rotationIndex == 26 && (i == 3 || i == 16 || i == 29 || i == 31)) {
                    SoundPlayer.stop(i);
                    final int int1 = Integer.parseInt("/7".substring(1));
                    final int flags = GameScreen.gridTable[int1][i] & 0xFFF & 0xFFFFFFFB;
                    final int tmp182_180 = Integer.parseInt("/7".substring(1));
                    final int n = i;
                    GameScreen.gridTable[tmp182_180][n] = (GameScreen.gridTable[tmp182_180][n] & 0xFFFFF000 | flags & 0xFFF);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static final void trimMemory() {
        if (Runtime.getRuntime().freeMemory() < GameScreen.cacheLimit) {
            if (GameScreen.bonusValues == null) {
                GameScreen.bonusValues = new int[GameScreen.cacheLimit];
            }
            if (GameScreen.bonusValues != null) {
                GameScreen.bonusValues = null;
            }
            System.gc();
        }
        else {
            System.gc();
        }
    }

    private static void flushSpriteFlags() {
        final int int1 = Integer.parseInt("/5".substring(1));
        for (int i = 0; i < GameScreen.gridTable[int1].length; ++i) {
            final int n = GameScreen.gridTable[int1][i] & 0xFFF;
            if ((n & 0x2) != 0x0 || GameScreen.isActive) {
                GameScreen.gridTable[int1][i] = (GameScreen.gridTable[int1][i] & 0xFFFFF000) | ((n & 0xFFFFFFFB) & 0xFFF);
                GameUtil.markDirty(i);
            }
        }
    }

    private static void releaseSprite(final int n, final Sprite[] array, final int n2, final SoundPlayer[] array2, final int n3) {
        if (array[n2] != null) {
            for (int i = 0; array2 != null && i < array2.length; ++i) {
                if (array2[i] != null && array2[i].sprite == array[n2]) {
                    array2[i] = null;
                }
            }
            array[n2].dispose();
            if (array[n2] != null) {
                array[n2].refresh();
                array[n2].activate();
            }
            array[n2] = null;
        }
        GameScreen.gridTable[n][n2] = (GameScreen.gridTable[n][n2] & 0xFFFFF000) | (n3 & 0xFFFFFFFB & 0xFFFFFFFD & 0xFFF);
    }

    private static void setLevel(final int n) {
        if (GameScreen.currentLevel == n) {
            return;
        }
        if (GameScreen.currentLevel == -1 || GameScreen.decodeTable[GameScreen.currentLevel] == 15 || GameScreen.decodeTable[n] == 15) {
            GameUtil.openPack("/2");
            loadSpriteSlotFlags(Integer.parseInt("/2".substring(1)), GameScreen.fonts, 0, 0, 0);
            loadSpriteSlotFlags(Integer.parseInt("/2".substring(1)), GameScreen.fonts, 1, 1, 0);
            loadSpriteSlotFlags(Integer.parseInt("/2".substring(1)), GameScreen.fonts, 2, 2, 0);
            GameScreen.fonts[0].setData((short[])GameUtil.readObject(3));
            GameScreen.fonts[1].setData((short[])GameUtil.readObject(4));
            GameScreen.fonts[2].setData((short[])GameUtil.readObject(5));
            configureSpriteSlot(0);
            configureSpriteSlot(1);
            configureSpriteSlot(2);
            GameUtil.closePack();
        }
        GameUtil.refreshDisplay();
        markSpritePinned(Integer.parseInt("/5".substring(1)), n + 1);
        GameUtil.setLabel("/5", n + 1);
        if (GameScreen.announcing) {
            markSpritePinned(Integer.parseInt("/5".substring(1)), n + 2);
            GameUtil.setLabel("/5", n + 2);
        }
        else {
            markSpritePinned(Integer.parseInt("/5".substring(1)), n);
            GameUtil.setLabel("/5", n);
        }
        GameScreen.currentLevel = n;
        if (GameScreen.clearSlot) {
            return;
        }
        GameScreen.lastDirection = Platform.getPaymentState();
        if (GameScreen.lastDirection == 11 || Platform.getError() == -1 || Platform.getError() == -6) {
            GameScreen.roundActive = false;
            GameScreen.gripRight = false;
            return;
        }
        GameScreen.roundActive = true;
        GameScreen.gripRight = true;
        writeFlag(122, 0, true);
        final boolean saveDirty = true;
        GameScreen.saveDirty |= saveDirty;
    }

    private static void loadForSlot(final int n) {
        if (n == Integer.parseInt("/3".substring(1))) {
            loadFirstPending("/3", GameScreen.sprites2);
        }
        else if (n == Integer.parseInt("/2".substring(1))) {
            final int firstPending = loadFirstPending("/2", GameScreen.fonts);
            GameScreen.fonts[firstPending].setData((short[])GameUtil.readObject(firstPending + 3));
            if ((GameScreen.gridTable[Integer.parseInt("/2".substring(1))][firstPending] & 0xFFF & 0x10) != 0x0) {
                configureSpriteSlot(firstPending);
            }
        }
        else if (n == Integer.parseInt("/5".substring(1))) {
            final int int1 = Integer.parseInt("/5".substring(1));
            for (int i = 0; i < GameScreen.gridTable[int1].length; ++i) {
                if ((GameScreen.gridTable[int1][i] & 0xFFF & 0x1) != 0x0) {
                    new StringBuffer().append("Load text: ").append(i);
                    markSpritePinned(int1, i);
                    GameUtil.setLabel("/5", i);
                }
            }
        }
        else if (n == Integer.parseInt("/7".substring(1))) {
            loadFirstSound();
        }
    }

    private static void configureSpriteSlot(final int n) {
        final Sprite sprite = GameScreen.fonts[n];
        switch (n) {
            case 0:
            case 2: {
                sprite.setMode(0);
                break;
            }
            case 1: {
                sprite.setMode(0);
                sprite.setCell(0, 1, 1, -1);
                return;
            }
            default:
                break;
        }
    }

    public static void prepareScreen() {
        GameUtil.isReady = true;
        clearBonusState();
        if (GameScreen.announcing) {
            clearRoom();
        }
        final boolean saveDirty = true;
        GameScreen.saveDirty |= saveDirty;
        final boolean dirtyFlag2 = true;
        GameScreen.dirtyFlag2 |= dirtyFlag2;
        flushSave();
        GameScreen.isActive = true;
        resetSpriteFlags();
        loadPendingSprites(Integer.parseInt("/3".substring(1)), GameScreen.sprites2, GameScreen.sounds);
        loadPendingSprites(Integer.parseInt("/2".substring(1)), GameScreen.fonts, null);
        flushSpriteFlags();
        ScriptedScene.lastFocus1 = -1;
    }

    private static void reloadScreen() {
        GameUtil.isReady = true;
        clearBonusState();
        if (GameScreen.announcing) {
            clearRoom();
        }
        final boolean saveDirty = true;
        GameScreen.saveDirty |= saveDirty;
        final boolean dirtyFlag2 = true;
        GameScreen.dirtyFlag2 |= dirtyFlag2;
        flushSave();
        GameScreen.isActive = true;
        resetSpriteFlags();
        loadPendingSprites(Integer.parseInt("/3".substring(1)), GameScreen.sprites2, GameScreen.sounds);
        loadPendingSprites(Integer.parseInt("/2".substring(1)), GameScreen.fonts, null);
        flushSpriteFlags();
    }

    private static void enterScene(final String footerText, final int cursorX, final int bestLevel, final int enemyCount, final int coinCount) {
        final int currentState = GameScreen.currentState;
        System.arraycopy(GameScreen.backupBuffer, 0, GameScreen.boardSlots[currentState], 0, GameScreen.backupBuffer.length);
        resetAllItems(false);
        GameScreen.enemyCount = enemyCount;
        GameScreen.coinCount = coinCount;
        GameScreen.footerText = footerText;
        GameScreen.cursorX = cursorX;
        GameScreen.bestLevel = bestLevel;
        if (!GameScreen.keepInput) {
            GameScreen.statusText = ((GameScreen.cursorX == -1 || GameScreen.bestLevel == -1) ? "" : ScriptedScene.getString(cursorX, bestLevel));
            if (GameScreen.statusText == null) {
                GameScreen.statusText = "";
            }
        }
        resetItem(64, 0, 4, true);
        ScriptedScene.setText(64, 2, GameScreen.footerText);
        ScriptedScene.setText(64, 3, GameScreen.statusText);
        GameScreen.keepInput = false;
        GameScreen.ammoCount = GameScreen.bossHealth;
        GameScreen.fuel = GameScreen.bossMaxHealth;
        GameUtil.resetInput();
        GameScreen.frameCounter2 = -1;
        GameScreen.cacheSize = -1;
        GameScreen.buildQueue = 0;
        GameScreen.pendingChars = "";
    }

    private static String getLabel(final int n, final int n2) {
        if (n >= 0 && n2 > 0) {
            String s = GameScreen.keypadLetters[n][n2 - 1];
            if (GameScreen.exitRequested) {
                s = s.toUpperCase();
            }
            return s;
        }
        return "";
    }

    private static void exitScene(final boolean b) {
        if (b) {
            if (GameScreen.enemyCount != -1 && GameScreen.statusText.trim().length() < GameScreen.enemyCount) {
                if (GameScreen.cursorX == 17) {
                    switch (GameScreen.bestLevel) {
                        case 41: {
                            if (GameScreen.soundEnabled) {
                                playSound(25);
                            }
                            showMessage(GameUtil.getText(2587), false, 0, true, false, 10);
                            break;
                        }
                        default:
                            break;
                    }
                }
                if (GameScreen.cursorX == 69) {
                    switch (GameScreen.bestLevel) {
                        case 12: {
                            if (GameScreen.soundEnabled) {
                                playSound(25);
                            }
                            showMessage(GameUtil.getText(2587), false, 0, true, false, 10);
                            break;
                        }
                        default:
                            break;
                    }
                }
                GameScreen.keepInput = true;
                return;
            }
            if (GameScreen.cursorX != -1 && GameScreen.bestLevel != -1) {
                ScriptedScene.setText(GameScreen.cursorX, GameScreen.bestLevel, GameScreen.statusText);
            }
        }
        if (b) {
            if (GameScreen.soundEnabled) {
                playSound(1);
            }
        }
        else if (GameScreen.soundEnabled) {
            playSound(0);
        }
        System.arraycopy(GameScreen.boardSlots[GameScreen.currentState], 0, GameScreen.backupBuffer, 0, GameScreen.backupBuffer.length);
        ScriptedScene.startAnimation();
        switch (GameScreen.currentState) {
            case 8: {
                if (b) {
                    final String trim = ScriptedScene.getString(17, 41).trim();
                    if (!trim.equals(readString(104))) {
                        writeString(104, trim, 17);
                        final boolean saveDirty = true;
                        GameScreen.saveDirty |= saveDirty;
                        updateAnnouncement();
                        drawStats();
                    }
                    break;
                }
                break;
            }
            default:
                break;
        }
        if (GameScreen.currentState != 36) {
            setFocus(GameScreen.ammoCount, GameScreen.fuel);
        }
    }

    private static String fitTextLine(final String s, final int n, final Sprite sprite) {
        for (int i = 0; s != null && i < s.length(); ++i) {
            final String substring = s.substring(i, s.length());
            sprite.setText(substring, null);
            if (Sprite.lastWidth < n - n / 10) {
                return substring;
            }
        }
        return "";
    }
}
