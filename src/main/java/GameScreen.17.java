public final class GameScreen extends ScriptedScene {
    private static int frameStep;
    public static int currentState = -1;
    private static int pendingState = -1;
    private static int previousState = -1;
    private static int savedState = -1;
    private static boolean enterPending;
    private static boolean exitPending;
    private static boolean sceneTransition;
    private static int sceneIndex;
    private static int[] sceneStack = new int[5];
    private static int[] menuValues;
    private static int[] menuOffsets;
    private static boolean exiting;
    private static byte[] columnSpec = {0, 0, 10, 75, 0, 5, 5, 5};
    private static int memoryUsed;
    private static int[] cachedValues = null;
    private static int cacheLimit = 204800;
    private static int timerStart;
    private static int timerEnd;
    private static int blinkTimer;
    private static int animFrame;
    private static int animTicks;
    private static int viewX;
    private static int viewY;
    private static int viewHeight;
    private static int[] rowValues;
    private static int[] columnValues;
    private static boolean skipEnabled;
    private static boolean paused;
    private static String externalLink;
    private static boolean needsLayout;
    private static boolean announcing;
    public static Sprite[] sprites2;
    public static Sprite[] fonts;
    private static int highlightIndex;
    private static int[] inputBuffer;
    private static int[] pointerValues;
    private static boolean pointerDown;
    private static boolean screenVisible;
    private static int[] keyCodes;
    private static int[] triggerValues;
    private static int dealerSeed;
    private static boolean textInputActive;
    private static int[] focusValues;
    private static byte[] itemStates;
    private static int bonusValue;
    private static byte[] soundData;
    public static Player[] nodes;
    public static int nodeCount;
    private static Player activeEnemy;
    private static Player currentEntity;
    public static Player menuSprite;
    private static Player cursorEntity;
    public static int cardWidth;
    public static int bonus;
    private static int cellSize;
    public static int difficulty2;
    private static int[] groupTotals;
    private static int baseScore;
    private static int currentRound;
    private static int spawnMode;
    private static boolean resumeGame;
    private static int tableCardCount;
    private static int bestCount;
    private static int anchorY;
    private static byte[] cardDeck;
    public static int activePlayer;
    private static int animFrame2;
    private static short[][] scripts;
    private static int promptAmount;
    private static int promptItem;
    private static boolean initialized;
    private static boolean actionsAllowed;
    private static int lessonIndex;
    private static String[] chatLines;
    private static Player[] chatSenders;
    private static int chatHead;
    private static int chatCount;
    private static String chatText;
    private static boolean chatOpen;
    private static boolean[] actionFired;
    private static StringBuffer textBuffer;
    private static int[] backupBuffer;
    private static int[] itemLinks;
    private static int[][] boardSlots;
    private static boolean choiceArmed;
    private static int focusScreen;
    private static int focusItem;
    private static int bossHealth;
    private static int bossMaxHealth;
    public static byte[] saveData;
    private static boolean saveDirty;
    public static boolean dirtyFlag2;
    public static boolean soundEnabled;
    private static boolean suppressSeatUpdate;

    /**
     * Scripts are stored in pairs: a trigger condition followed by its action list.
     * Runs the action list of the first pending script once its trigger is met.
     */
    private static boolean runScripts() {
        int index = 0;
        while (index < scripts.length) {
            if (scripts[index] == null) {
                index += 2;
                continue;
            }
            short[] condition;
            boolean triggered;
            switch ((condition = scripts[index])[0]) {
                case 0:
                    triggered = true;
                    break;
                case 1:
                    if (currentState != 23 && !actionsAllowed || !choiceArmed || focusScreen != 22 && focusScreen != 23) {
                        triggered = false;
                        break;
                    }
                    if (soundEnabled) {
                        playSound(1);
                    }
                    triggered = true;
                    break;
                case 2:
                    triggered = actionFired[3];
                    break;
                case 3:
                    releaseRow(13);
                    releaseRow(11);
                    setFocus(11, 0);
                    triggered = isFireHeld();
                    break;
                case 4:
                    releaseRow(13);
                    releaseRow(11);
                    setFocus(11, 1);
                    triggered = isFireHeld();
                    break;
                case 5:
                    releaseRow(13);
                    releaseRow(11);
                    setFocus(11, 3);
                    triggered = isFireHeld();
                    break;
                case 6:
                    releaseRow(13);
                    releaseRow(11);
                    setFocus(11, 2);
                    if (isFireHeld()) {
                        if (soundEnabled) {
                            playSound(1);
                        }
                        triggered = true;
                        break;
                    }
                    triggered = false;
                    break;
                case 7:
                    releaseRow(13);
                    releaseRow(11);
                    setFocus(13, 5);
                    triggered = GameUtil.isKeyPressed(18);
                    break;
                case 8:
                    triggered = ScriptedScene.isBlockReady(condition[1]);
                    break;
                default:
                    triggered = false;
                    break;
            }
            if (triggered) {
                scripts[index] = null;
                short[] actions = scripts[index + 1];
                int pos = 0;
                while (pos < actions.length) {
                    switch (actions[pos++]) {
                        case 0:
                            {
                                short id = actions[pos++];
                                Player player;
                                (player = new Player(id, id - 1)).setChips(spawnMode);
                                addSorted(player);
                                refreshSlots();
                                continue;
                            }
                        case 1:
                            {
                                addTableCard(encodeCard(actions[pos++], actions[pos++]));
                                ScriptedScene.selectItem(9, 14 + currentEntity.position);
                                int fromX = ScriptedScene.offsetX;
                                int fromY = ScriptedScene.offsetY;
                                ScriptedScene.selectItem(9, 42 + tableCardCount);
                                int toX = ScriptedScene.offsetX;
                                int toY = ScriptedScene.offsetY;
                                Sprite sprite = sprites2[2];
                                int delay = 5 + dealerSeed;
                                byte[] cards = cardDeck;
                                int screen = currentState;
                                addActor(fromX, fromY, toX, toY, sprite, delay, 350, -1, cards, screen, false, screen);
                                tableCardCount++;
                                continue;
                            }
                        case 2:
                            {
                                short id = actions[pos++];
                                short value = actions[pos++];
                                short suit = actions[pos++];
                                Player player;
                                if ((player = findNode(id)) != null) {
                                    player.addCard(encodeCard(value, suit));
                                    ScriptedScene.selectItem(9, 14 + currentEntity.position);
                                    int fromX = ScriptedScene.offsetX;
                                    int fromY = ScriptedScene.offsetY;
                                    ScriptedScene.selectItem(9, id + 14);
                                    int toX = ScriptedScene.offsetX;
                                    int toY = ScriptedScene.offsetY;
                                    Sprite sprite = sprites2[2];
                                    int delay = 0 + dealerSeed;
                                    int screen = currentState;
                                    addActor(fromX, fromY, toX, toY, sprite, delay, 400, -1, player, screen, false, screen);
                                    if (!suppressSeatUpdate) {
                                        playTimedSound(nodeCount);
                                    }
                                    continue;
                                }
                                break;
                            }
                        case 3:
                            {
                                short x = actions[pos++];
                                short y = actions[pos++];
                                short delay = actions[pos++];
                                addActor(x, y, x, y, sprites2[9], delay, -1, -1, null, currentState, false, currentState);
                                continue;
                            }
                        case 4:
                            {
                                removeActor(sprites2[9]);
                                continue;
                            }
                        case 5:
                            {
                                short x = actions[pos++];
                                short y = actions[pos++];
                                promptAmount = actions[pos++];
                                ScriptedScene.setBlockPosition(promptItem = currentState == 24 ? 23 : 22, x, y);
                                String text = getFormattedText(promptAmount, readString(104));
                                ScriptedScene.setText(promptItem, 1, text);
                                resetItem(promptItem, 0, 2, true);
                                setFocus(promptItem, 3);
                                continue;
                            }
                        case 6:
                            menuSprite = currentEntity = findNode(actions[pos++]);
                            cursorEntity = pickNextSeat(currentEntity, 1);
                            continue;
                        case 7:
                            spawnMode = actions[pos++];
                            continue;
                        case 8:
                            setTimer(3, (long) actions[pos++], currentState);
                            cursorEntity = pickNextSeat(currentEntity, 1);
                            continue;
                        case 9:
                            {
                                tableCardCount = 0;
                                activePlayer = 0;
                                animFrame2 = 0;
                                removeActor(sprites2[2]);
                                continue;
                            }
                        case 10:
                            nodes[0].prepareTurn();
                            renderPile(nodes[0]);
                            continue;
                        case 11:
                            updateItem(11, false);
                            continue;
                        case 12:
                            updateItem(22, false);
                            continue;
                        case 13:
                            if ((activeEnemy = findNode(actions[pos++])) != null) {
                                activeEnemy.prepareTurn();
                            }
                            continue;
                        case 14:
                            {
                                short id = actions[pos++];
                                short bet = actions[pos++];
                                Player player;
                                if ((player = findNode(id)) != null) {
                                    if (bet > bonus) {
                                        cardWidth = bet - bonus;
                                        bonus = bet;
                                    }
                                    player.setChips(player.chips - bet);
                                    player.setChipsAndBet(bet);
                                }
                                continue;
                            }
                        case 15:
                            computeScores();
                            bonus = 0;
                            continue;
                        case 16:
                            {
                                // Sets or clears the marker bit of one card in a player's hand
                                short id = actions[pos++];
                                short cardIndex = actions[pos++];
                                int marked = actions[pos++] != 0 ? 1 : 0;
                                Player player;
                                if ((player = findNode(id)) != null) {
                                    byte[] hand = player.cards;
                                    byte card = player.cards[cardIndex];
                                    int mark = marked;
                                    byte value = card;
                                    hand[cardIndex] = mark != 0 ? (byte) (value | 0x80) : (byte) (value & ~0x80);
                                }
                                continue;
                            }
                        case 17:
                            {
                                // Sets or clears the marker bit of one table card
                                short cardIndex = actions[pos++];
                                int marked = actions[pos++] != 0 ? 1 : 0;
                                byte[] cards = cardDeck;
                                byte card = cardDeck[cardIndex];
                                cards[cardIndex] = marked != 0 ? (byte) (card | 0x80) : (byte) (card & ~0x80);
                                continue;
                            }
                        case 18:
                            {
                                Player player;
                                if ((player = findNode(actions[pos++])) != null) {
                                    if (soundEnabled) {
                                        playSound(14);
                                    }
                                    awardPot(player);
                                    player.settleHand();
                                    player.setChips(baseScore);
                                    baseScore = 0;
                                    bestCount = 0;
                                }
                                continue;
                            }
                        case 19:
                            {
                                Player player = findNode(actions[pos++]);
                                boolean highlighted = actions[pos++] != 0;
                                if (player != null) {
                                    player.setShowCards(highlighted);
                                }
                                continue;
                            }
                        case 20:
                            showPopup(7, 4, true);
                            writeFlag(231, lessonIndex, true);
                            dirtyFlag2 |= true;
                            continue;
                        case 21:
                            {
                                short id = actions[pos++];
                                short state = actions[pos++];
                                Player player;
                                if ((player = findNode(id)) != null) {
                                    Player target = player;
                                    player.actionState = state;
                                    target.performAction();
                                }
                                continue;
                            }
                        case 22:
                            {
                                Player player;
                                if ((player = findNode(actions[pos++])) != null) {
                                    player.deactivate();
                                }
                                continue;
                            }
                        case 23:
                            {
                                Player player;
                                if ((player = findNode(actions[pos++])) != null) {
                                    player.activate();
                                }
                                continue;
                            }
                        case 24:
                            {
                                short result = actions[pos++];
                                resetItem(13, 0, 2, true);
                                activeEnemy = nodes[0];
                                setupLayout();
                                activeEnemy = null;
                                anchorY = result;
                                refreshCursor();
                                continue;
                            }
                        case 25:
                            updateItem(13, false);
                            continue;
                        case 26:
                            ScriptedScene.applyItem(22, 3, actions[pos++] != 0);
                            continue;
                        case 27:
                            {
                                short item;
                                resetItem(item = actions[pos++], 0, 4, false);
                                if (item != 1 && item != 16) {
                                    continue;
                                }
                                ScriptedScene.lastFocus1 = -1;
                                ScriptedScene.lastFocus3 = -1;
                                ScriptedScene.lastFocus2 = -1;
                                ScriptedScene.scrollOffset = 0;
                                setupLayout2();
                                continue;
                            }
                        case 28:
                            updateItem(actions[pos++], false);
                            continue;
                        case 29:
                            writeFlag(231, lessonIndex, true);
                            dirtyFlag2 |= true;
                            setStageScript(13, columnSpec, false);
                            continue;
                        case 30:
                            ScriptedScene.setResetFlag(actions[pos++], actions[pos++], actions[pos++] != 0);
                            continue;
                        case 31:
                            ScriptedScene.applyItem(actions[pos++], actions[pos++], actions[pos++] != 0);
                            continue;
                        case 33:
                            {
                                // Drops the given number of following scripts when skipping is enabled
                                short count = actions[pos++];
                                if (skipEnabled) {
                                    for (int slot = 0; slot < scripts.length; slot++) {
                                        if (scripts[slot] != null) {
                                            for (int offset = 1; offset <= count << 1; offset++) {
                                                scripts[slot + offset] = null;
                                            }
                                            break;
                                        }
                                    }
                                }
                                continue;
                            }
                        case 34:
                            {
                                // Drops the given number of following scripts
                                short count = actions[pos++];
                                for (int slot = 0; slot < scripts.length; slot++) {
                                    if (scripts[slot] != null) {
                                        for (int offset = 1; offset <= count << 1; offset++) {
                                            scripts[slot + offset] = null;
                                        }
                                        break;
                                    }
                                }
                                continue;
                            }
                        case 35:
                            {
                                short item = actions[pos++];
                                int value = actions[pos++];
                                setItemDefaults(item, value);
                                value++;
                                itemLinks[item] = value;
                                continue;
                            }
                        default:
                            continue;
                    }
                    break;
                }
                scripts[index + 1] = null;
                return false;
            }
            break;
        }
        return false;
    }

    private static void addTableCard(byte card) {
        cardDeck[activePlayer++] = card;
    }

    // the caller then sets the winner's chips to the pot
    private static void awardPot(Player player) {
        baseScore += player.chips;
    }

    private static void updateTableScreen(int phase) {
        switch (phase) {
            case 0:
                if (initialized) {
                    System.arraycopy(boardSlots[currentState], 0, backupBuffer, 0, backupBuffer.length);
                    ScriptedScene.startAnimation();
                } else {
                    resetAllItems(false);
                    clearPressed();
                    initialized = true;
                    difficulty2 = 6;
                    nodeCount = 0;
                    groupTotals = new int[(nodes = new Player[9]).length - 1];
                    bonus = 0;
                    cardWidth = 0;
                    currentRound = 0;
                    baseScore = 0;
                    bestCount = 0;
                    cellSize = 25;
                    activeEnemy = null;
                    announcing = true;
                    tableCardCount = 0;
                    activePlayer = 0;
                    animFrame2 = 0;
                    removeActor(sprites2[2]);
                    refreshSlots();
                    fillZeroInts(groupTotals);
                    GameUtil.openPack("/6");
                    scripts = (short[][]) GameUtil.readObject(2 + lessonIndex);
                    sprites2[12].restart();
                    ScriptedScene.setTextX(9, 2, 0 + bonusValue);
                    ScriptedScene.setTextX(9, 0, bonusValue);
                    ScriptedScene.setTextX(84, 10, 26);
                    dealerSeed = saveData[198];
                    switch (lessonIndex) {
                        case 2:
                            initChat();
                            backupBuffer[14] &= ~(2 << 16);
                            resetItem(14, 0, 4, true);
                            resetItem(95, 0, 4, true);
                            initOnlineMode();
                            break;
                        default:
                            break;
                    }
                }
                resetItem(9, 0, 4, true);
                ScriptedScene.applyItem(9, 13, false);
                resetItem(84, 0, 4, true);
                if (isItemVisible(22)) {
                    setFocus(22, 3);
                }
                if (isItemVisible(23)) {
                    setFocus(23, 3);
                }
                suppressSeatUpdate = false;
                return;
            case 1:
                {
                    int screen = currentState;
                    System.arraycopy(backupBuffer, 0, boardSlots[screen], 0, backupBuffer.length);
                    break;
                }
            case 2:
                {
                    if (!isItemVisible(13) && GameUtil.isKeyPressed(19)) {
                        if (soundEnabled) {
                            playSound(24);
                        }
                        int screen = currentState;
                        System.arraycopy(backupBuffer, 0, boardSlots[screen], 0, backupBuffer.length);
                        boolean fade = tickCounters();
                        previousState = currentState;
                        pendingState = 28;
                        sceneTransition = fade;
                        enterPending = true;
                    }
                    transitionOnKey(GameUtil.getPressedKey());
                    runScripts();
                    if (activeEnemy != null && activeEnemy.timer > 0) {
                        activeEnemy.reduceTimer(frameStep);
                    }
                    updateSoundQueue();
                    return;
                }
            case 3:
                drawBackground();
                for (int seat = 0; seat < nodeCount; seat++) {
                    nodes[seat].paint(GameUtil.currentGraphics);
                }
                drawOverlay();
                return;
            default:
                break;
        }
    }

    private static void updateMainMenu(int phase) {
        switch (phase) {
            case 0:
                System.arraycopy(boardSlots[currentState], 0, backupBuffer, 0, backupBuffer.length);
                ScriptedScene.startAnimation();
                if (!initialized) {
                    ScriptedScene.setTextX(84, 10, 26);
                    resetAllItems(false);
                    initialized = true;
                    GameUtil.openPack("/6");
                    if (isPaymentAvailable()) {
                        scripts = (short[][]) GameUtil.readObject(63);
                    } else {
                        scripts = (short[][]) GameUtil.readObject(6);
                    }
                    resetItem(0, 0, 4, true);
                    setupMainMenu(false);
                    resetItem(84, 0, 4, true);
                    announcing = true;
                    difficulty2 = 6;
                }
                if (isItemVisible(1) || isItemVisible(16)) {
                    ScriptedScene.lastFocus1 = -1;
                    ScriptedScene.lastFocus3 = -1;
                    ScriptedScene.lastFocus2 = -1;
                    ScriptedScene.scrollOffset = 0;
                    setupLayout2();
                }
                if (isItemVisible(23)) {
                    setFocus(23, 3);
                    return;
                }
                break;
            case 1:
                {
                    int screen = currentState;
                    System.arraycopy(backupBuffer, 0, boardSlots[screen], 0, backupBuffer.length);
                    break;
                }
            case 2:
                {
                    if (GameUtil.isKeyPressed(19)) {
                        if (soundEnabled) {
                            playSound(24);
                        }
                        int screen = currentState;
                        System.arraycopy(backupBuffer, 0, boardSlots[screen], 0, backupBuffer.length);
                        boolean fade = tickCounters();
                        previousState = currentState;
                        pendingState = 28;
                        sceneTransition = fade;
                        enterPending = true;
                    }
                    transitionOnKey(GameUtil.getPressedKey());
                    actionsAllowed = !isItemVisible(1) || getItemType(1) == 4;
                    runScripts();
                    return;
                }
            case 3:
                {
                    short[] lines = fonts[0].wrapText(GameUtil.getText(447), 240, false);
                    if (isBlinkPhase(1000)) {
                        fonts[0].drawText(GameUtil.currentGraphics, GameUtil.getText(447), lines, 120, 290, 0, -1, 3, -1, false);
                        return;
                    }
                    break;
                }
            default:
                break;
        }
    }

    private static void updateModeSelect(int phase) {
        switch (phase) {
            case 0:
                {
                    int mode = 0;
                    int allCompleted;
                    while (true) {
                        if (mode >= 4) {
                            allCompleted = 1;
                            break;
                        }
                        if (!readFlag(231, mode)) {
                            allCompleted = 0;
                            break;
                        }
                        mode++;
                    }
                    // Every mode finished: unlock the extra mode once
                    if (allCompleted != 0 && !readFlag(231, 4)) {
                        writeFlag(231, 4, true);
                        showConfirm(500, 13, GameUtil.getText(2460), GameUtil.getText(2458));
                        saveDirty |= true;
                        if (soundEnabled) {
                            playSound(5);
                        }
                        return;
                    }
                    resetAllItems(false);
                    resetItem(24, 0, 4, true);
                    resetItem(84, 0, 4, true);
                    int item = bossHealth;
                    int index = bossMaxHealth;
                    int restoredItem = item;
                    if (item != -1) {
                        ScriptedScene.updateSpriteItem(restoredItem, index, false);
                    }
                    setFocus(24, 3);
                    for (int slot = 0; slot < 4; slot++) {
                        ScriptedScene.setTextX(24, slot + 3, readFlag(231, slot) ? 86 : 84);
                    }
                    return;
                }
            case 2:
                if (choiceArmed && focusScreen == 24) {
                    switch (focusItem) {
                        case 2:
                            focusScreen = 3;
                            focusItem = 0;
                            if (soundEnabled) {
                                playSound(0);
                            }
                            previousState = currentState;
                            pendingState = 5;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        default:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            initialized = false;
                            lessonIndex = focusItem - 3;
                            bonusValue = 0;
                            resumeGame = false;
                            setStageScript(focusItem == 6 ? 24 : 23, columnSpec, true);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    private static void initChat() {
        chatHead = 0;
        chatCount = 0;
        chatLines = new String[4];
        chatSenders = new Player[4];
        chatText = "";
        chatOpen = false;
        ScriptedScene.setResetFlag(14, 0, true);
        resetChat();
    }

    private static void resetChat() {
        chatHead = 0;
        chatCount = 0;
        chatText = "";
        refreshChat();
    }

    /** Adds a line to the four-entry chat ring buffer. */
    public static void addChatMessage(Player sender, String message) {
        if (chatLines != null && (sender == null || sender.displayName() != null)) {
            chatLines[chatHead] = message;
            chatSenders[chatHead] = sender;
            chatCount = Math.min(++chatCount, 4);
            chatHead = ++chatHead % 4;
            refreshChat();
            return;
        }
    }

    private static void refreshChat() {
        ScriptedScene.applyItem(14, 2, chatOpen);
        ScriptedScene.applyItem(14, 3, !chatOpen);
        ScriptedScene.setTextX(14, 0, chatOpen ? 27 : 172);
        if (chatOpen) {
            textBuffer.setLength(0);
            int slot = (chatHead - chatCount + 4) % 4;
            int line = 0;
            while (line < chatCount) {
                if (chatSenders[slot] != null) {
                    textBuffer.append("\\");
                    textBuffer.append(chatSenders[slot].human ? 3 : 2);
                    String name;
                    if ((name = chatSenders[slot].displayName()).length() > 10) {
                        textBuffer.append(name.substring(0, 10));
                        textBuffer.append("...");
                    } else {
                        textBuffer.append(name);
                    }
                    textBuffer.append(" \\");
                    textBuffer.append(0);
                }
                textBuffer.append(chatLines[slot]);
                textBuffer.append("\n");
                line++;
                slot++;
                slot %= 4;
            }
            chatText = textBuffer.toString();
            ScriptedScene.selectItem(14, 2);
            fonts[ScriptedScene.spriteId].resetLayout();
            int textHeight = (fonts[ScriptedScene.spriteId].wrapText(chatText, ScriptedScene.width, false)[0] - 1) * (fonts[ScriptedScene.spriteId].getLineHeight() + fonts[ScriptedScene.spriteId].getLineSpacing());
            ScriptedScene.selectItem(14, 1);
            int top;
            // Keep the newest lines visible when the text overflows the box
            if (textHeight < ScriptedScene.height) {
                top = ScriptedScene.offsetY;
            } else {
                top = ScriptedScene.offsetY + ScriptedScene.height - textHeight;
            }
            ScriptedScene.setOffsetY(14, 2, top);
            ScriptedScene.setText(14, 2, chatText);
        }
    }

    private static void updateOptionsMenu(int phase) {
        switch (phase) {
            case 0:
                externalLink = GameUtil.getLinkUrl();
                resetAllItems(false);
                resetItem(36, 0, 4, true);
                ScriptedScene.applyItem(36, 3, externalLink != null && externalLink.length() > 10);
                ScriptedScene.setResetFlag(36, 3, externalLink != null && externalLink.length() > 10);
                ScriptedScene.setTextId(36, 11, difficulty2 == 6 ? 2566 : 2427);
                renderScreen(4);
                focusScreen = 36;
                focusItem = 4;
                setFocus(focusScreen, focusItem);
                return;
            case 1:
                resetAllItems(false);
                return;
            case 2:
                if (!choiceArmed) {
                    return;
                }
                switch (getFocusValue(36)) {
                    case 2:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        queueScene(true, true);
                        return;
                    case 3:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        reloadScreen();
                        GameUtil.openUrl(externalLink);
                        return;
                    case 4:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showPopup(13, 11, true);
                        return;
                    case 5:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        previousState = currentState;
                        pendingState = 52;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        return;
                    case 6:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        previousState = currentState;
                        pendingState = 14;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        return;
                    case 7:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        previousState = currentState;
                        pendingState = 18;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        return;
                    case 8:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showPopup(17, 11, true);
                        return;
                    case 9:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showPopup(0, 11, true);
                        return;
                    default:
                        return;
                }
            case 3:
                break;
            default:
                return;
        }
    }

    // chat lesson: the chat box opens
    private static void initOnlineMode() {
        chatOpen = true;
        refreshChat();
    }

    // the board cards already turned over
    private static void drawBackground() {
        for (int i = 0; i < animFrame2; i++) {
            ScriptedScene.selectItem(9, 42 + i);
            drawCard(GameUtil.currentGraphics, cardDeck[i], ScriptedScene.offsetX, ScriptedScene.offsetY);
        }
    }

    // the pot, drawn like a seat's bet
    private static void drawOverlay() {
        if (baseScore > 0) {
            ScriptedScene.selectItem(9, 41);
            int potX = ScriptedScene.offsetX;
            int potY = ScriptedScene.offsetY;
            ScriptedScene.setTextX(10, 0, 11 + chipStackIndex(baseScore, getSize()));
            ScriptedScene.setText(10, 1, formatNumber(baseScore, true, 10000));
            ScriptedScene.drawAt(GameUtil.currentGraphics, 10, potX, potY);
        }
    }

    // the main menu's root carousel as state 5 sets it up (16:435-443); the flag is state 5's applyItem(0, 1, true)
    private static void setupMainMenu(boolean showItem) {
        ScriptedScene.applyItem(16, 9, GameUtil.isTouchDevice());
        ScriptedScene.applyItem(16, 11, GameUtil.isSmallScreen());
        ScriptedScene.setResetFlag(16, 9, GameUtil.isTouchDevice());
        ScriptedScene.setResetFlag(16, 11, GameUtil.isSmallScreen());
        if (isPaymentAvailable()) {
            setItemDefaults(16, 2);
        }
        resetItem(16, 0, 4, true);
        ScriptedScene.applyItem(0, 1, showItem);
    }
}
