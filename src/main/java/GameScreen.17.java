public final class GameScreen extends ScriptedScene {
    private static int elapsedTicks;
    public static int currentScreen = -1;
    private static int nextScreen = -1;
    private static int previousScreen = -1;
    private static int returnScreen = -1;
    private static boolean screenChangePending;
    private static boolean screenReload;
    private static boolean screenTransition;
    private static int screenTimer;
    private static int[] savedCursor = new int[5];
    private static int[] menuValues;
    private static int[] menuOffsets;
    private static boolean exiting;
    private static byte[] transitionParams = {0, 0, 10, 75, 0, 5, 5, 5};
    private static int memoryUsed;
    private static int[] cachedValues = null;
    private static int memoryThreshold = 204800;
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
    private static boolean needsRedraw;
    public static Sprite[] sprites;
    public static Sprite[] fonts;
    private static int highlightIndex;
    private static int[] inputBuffer;
    private static int[] pointerValues;
    private static boolean pointerDown;
    private static boolean screenVisible;
    private static int[] keyCodes;
    private static int[] triggerValues;
    private static int animDelay;
    private static boolean textInputActive;
    private static int[] focusValues;
    private static byte[] itemStates;
    private static int tableStyle;
    private static byte[] soundData;
    public static Player[] players;
    public static int playerCount;
    private static Player activePlayer;
    private static Player currentPlayer;
    public static Player turnPlayer;
    private static Player followingPlayer;
    public static int raiseAmount;
    public static int currentBet;
    private static int blindAmount;
    public static int gameType;
    private static int[] seatOrder;
    private static int potAmount;
    private static int betTotal;
    private static int spawnMode;
    private static boolean resumeGame;
    private static int tableCardCount;
    private static int roundBets;
    private static int resultIndex;
    private static byte[] tableCards;
    public static int revealCount;
    private static int dealIndex;
    private static short[][] scripts;
    private static int promptAmount;
    private static int promptItem;
    private static boolean initialized;
    private static boolean actionsAllowed;
    private static int gameMode;
    private static String[] chatMessages;
    private static Player[] chatSenders;
    private static int chatHead;
    private static int chatCount;
    private static String chatText;
    private static boolean chatExpanded;
    private static boolean[] conditions;
    private static StringBuffer textBuffer;
    private static int[] itemFlags;
    private static int[] itemValues;
    private static int[][] savedItemFlags;
    private static boolean selectionMade;
    private static int selectedItem;
    private static int selectedIndex;
    private static int cursorItem;
    private static int cursorIndex;
    public static byte[] settings;
    private static boolean unlockShown;
    public static boolean progressChanged;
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
                    if (currentScreen != 23 && !actionsAllowed || !selectionMade || selectedItem != 22 && selectedItem != 23) {
                        triggered = false;
                        break;
                    }
                    if (soundEnabled) {
                        playSound(1);
                    }
                    triggered = true;
                    break;
                case 2:
                    triggered = conditions[3];
                    break;
                case 3:
                    closeItem(13);
                    closeItem(11);
                    setFocus(11, 0);
                    triggered = checkFocus();
                    break;
                case 4:
                    closeItem(13);
                    closeItem(11);
                    setFocus(11, 1);
                    triggered = checkFocus();
                    break;
                case 5:
                    closeItem(13);
                    closeItem(11);
                    setFocus(11, 3);
                    triggered = checkFocus();
                    break;
                case 6:
                    closeItem(13);
                    closeItem(11);
                    setFocus(11, 2);
                    if (checkFocus()) {
                        if (soundEnabled) {
                            playSound(1);
                        }
                        triggered = true;
                        break;
                    }
                    triggered = false;
                    break;
                case 7:
                    closeItem(13);
                    closeItem(11);
                    setFocus(13, 5);
                    triggered = GameUtil.isKeyPressed(18);
                    break;
                case 8:
                    triggered = ScriptedScene.isConditionMet(condition[1]);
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
                                (player = new Player(id, id - 1)).setMode(spawnMode);
                                addPlayer(player);
                                layoutPlayers();
                                continue;
                            }
                        case 1:
                            {
                                addTableCard(makeCard(actions[pos++], actions[pos++]));
                                ScriptedScene.locateItem(9, 14 + currentPlayer.seat);
                                int fromX = ScriptedScene.itemX;
                                int fromY = ScriptedScene.itemY;
                                ScriptedScene.locateItem(9, 42 + tableCardCount);
                                int toX = ScriptedScene.itemX;
                                int toY = ScriptedScene.itemY;
                                Sprite sprite = sprites[2];
                                int delay = 5 + animDelay;
                                byte[] cards = tableCards;
                                int screen = currentScreen;
                                startAnimation(fromX, fromY, toX, toY, sprite, delay, 350, -1, cards, screen, false, screen);
                                tableCardCount++;
                                continue;
                            }
                        case 2:
                            {
                                short id = actions[pos++];
                                short value = actions[pos++];
                                short suit = actions[pos++];
                                Player player;
                                if ((player = findPlayer(id)) != null) {
                                    player.addCard(makeCard(value, suit));
                                    ScriptedScene.locateItem(9, 14 + currentPlayer.seat);
                                    int fromX = ScriptedScene.itemX;
                                    int fromY = ScriptedScene.itemY;
                                    ScriptedScene.locateItem(9, id + 14);
                                    int toX = ScriptedScene.itemX;
                                    int toY = ScriptedScene.itemY;
                                    Sprite sprite = sprites[2];
                                    int delay = 0 + animDelay;
                                    int screen = currentScreen;
                                    startAnimation(fromX, fromY, toX, toY, sprite, delay, 400, -1, player, screen, false, screen);
                                    if (!suppressSeatUpdate) {
                                        updateSeats(playerCount);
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
                                startAnimation(x, y, x, y, sprites[9], delay, -1, -1, null, currentScreen, false, currentScreen);
                                continue;
                            }
                        case 4:
                            {
                                clearAnimations(sprites[9]);
                                continue;
                            }
                        case 5:
                            {
                                short x = actions[pos++];
                                short y = actions[pos++];
                                promptAmount = actions[pos++];
                                ScriptedScene.moveScreen(promptItem = currentScreen == 24 ? 23 : 22, x, y);
                                String text = formatMoney(promptAmount, getString(104));
                                ScriptedScene.setItemText(promptItem, 1, text);
                                showItem(promptItem, 0, 2, true);
                                setFocus(promptItem, 3);
                                continue;
                            }
                        case 6:
                            turnPlayer = currentPlayer = findPlayer(actions[pos++]);
                            followingPlayer = getNextPlayer(currentPlayer, 1);
                            continue;
                        case 7:
                            spawnMode = actions[pos++];
                            continue;
                        case 8:
                            schedule(3, (long) actions[pos++], currentScreen);
                            followingPlayer = getNextPlayer(currentPlayer, 1);
                            continue;
                        case 9:
                            {
                                tableCardCount = 0;
                                revealCount = 0;
                                dealIndex = 0;
                                clearAnimations(sprites[2]);
                                continue;
                            }
                        case 10:
                            players[0].reset();
                            refreshPlayer(players[0]);
                            continue;
                        case 11:
                            hideItem(11, false);
                            continue;
                        case 12:
                            hideItem(22, false);
                            continue;
                        case 13:
                            if ((activePlayer = findPlayer(actions[pos++])) != null) {
                                activePlayer.reset();
                            }
                            continue;
                        case 14:
                            {
                                short id = actions[pos++];
                                short bet = actions[pos++];
                                Player player;
                                if ((player = findPlayer(id)) != null) {
                                    if (bet > currentBet) {
                                        raiseAmount = bet - currentBet;
                                        currentBet = bet;
                                    }
                                    player.setChips(player.chips - bet);
                                    player.setBet(bet);
                                }
                                continue;
                            }
                        case 15:
                            clearBets();
                            currentBet = 0;
                            continue;
                        case 16:
                            {
                                // Sets or clears the marker bit of one card in a player's hand
                                short id = actions[pos++];
                                short cardIndex = actions[pos++];
                                int marked = actions[pos++] != 0 ? 1 : 0;
                                Player player;
                                if ((player = findPlayer(id)) != null) {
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
                                byte[] cards = tableCards;
                                byte card = tableCards[cardIndex];
                                cards[cardIndex] = marked != 0 ? (byte) (card | 0x80) : (byte) (card & ~0x80);
                                continue;
                            }
                        case 18:
                            {
                                Player player;
                                if ((player = findPlayer(actions[pos++])) != null) {
                                    if (soundEnabled) {
                                        playSound(14);
                                    }
                                    awardPot(player);
                                    player.resetHand();
                                    player.setChips(potAmount);
                                    potAmount = 0;
                                    roundBets = 0;
                                }
                                continue;
                            }
                        case 19:
                            {
                                Player player = findPlayer(actions[pos++]);
                                boolean highlighted = actions[pos++] != 0;
                                if (player != null) {
                                    player.setHighlighted(highlighted);
                                }
                                continue;
                            }
                        case 20:
                            showDialog(7, 4, true);
                            setFlag(231, gameMode, true);
                            progressChanged |= true;
                            continue;
                        case 21:
                            {
                                short id = actions[pos++];
                                short state = actions[pos++];
                                Player player;
                                if ((player = findPlayer(id)) != null) {
                                    Player target = player;
                                    player.state = state;
                                    target.updateState();
                                }
                                continue;
                            }
                        case 22:
                            {
                                Player player;
                                if ((player = findPlayer(actions[pos++])) != null) {
                                    player.deactivate();
                                }
                                continue;
                            }
                        case 23:
                            {
                                Player player;
                                if ((player = findPlayer(actions[pos++])) != null) {
                                    player.activate();
                                }
                                continue;
                            }
                        case 24:
                            {
                                short result = actions[pos++];
                                showItem(13, 0, 2, true);
                                activePlayer = players[0];
                                showPlayerHand();
                                activePlayer = null;
                                resultIndex = result;
                                showResult();
                                continue;
                            }
                        case 25:
                            hideItem(13, false);
                            continue;
                        case 26:
                            ScriptedScene.setItemVisible(22, 3, actions[pos++] != 0);
                            continue;
                        case 27:
                            {
                                short item;
                                showItem(item = actions[pos++], 0, 4, false);
                                if (item != 1 && item != 16) {
                                    continue;
                                }
                                ScriptedScene.focusedItem = -1;
                                ScriptedScene.focusedRow = -1;
                                ScriptedScene.hoverItem = -1;
                                ScriptedScene.scrollOffset = 0;
                                updateFocus();
                                continue;
                            }
                        case 28:
                            hideItem(actions[pos++], false);
                            continue;
                        case 29:
                            setFlag(231, gameMode, true);
                            progressChanged |= true;
                            startTransition(13, transitionParams, false);
                            continue;
                        case 30:
                            ScriptedScene.setItemEnabled(actions[pos++], actions[pos++], actions[pos++] != 0);
                            continue;
                        case 31:
                            ScriptedScene.setItemVisible(actions[pos++], actions[pos++], actions[pos++] != 0);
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
                                setItemValue(item, value);
                                value++;
                                itemValues[item] = value;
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

    private static void updateTableScreen(int phase) {
        switch (phase) {
            case 0:
                if (initialized) {
                    System.arraycopy(savedItemFlags[currentScreen], 0, itemFlags, 0, itemFlags.length);
                    ScriptedScene.restoreItems();
                } else {
                    resetAllItems(false);
                    clearTable();
                    initialized = true;
                    gameType = 6;
                    playerCount = 0;
                    seatOrder = new int[(players = new Player[9]).length - 1];
                    currentBet = 0;
                    raiseAmount = 0;
                    betTotal = 0;
                    potAmount = 0;
                    roundBets = 0;
                    blindAmount = 25;
                    activePlayer = null;
                    needsRedraw = true;
                    tableCardCount = 0;
                    revealCount = 0;
                    dealIndex = 0;
                    clearAnimations(sprites[2]);
                    layoutPlayers();
                    shuffle(seatOrder);
                    GameUtil.openPack("/6");
                    scripts = (short[][]) GameUtil.readObject(2 + gameMode);
                    sprites[12].restart();
                    ScriptedScene.setItemImage(9, 2, 0 + tableStyle);
                    ScriptedScene.setItemImage(9, 0, tableStyle);
                    ScriptedScene.setItemImage(84, 10, 26);
                    animDelay = settings[198];
                    switch (gameMode) {
                        case 2:
                            initChat();
                            itemFlags[14] &= ~(2 << 16);
                            showItem(14, 0, 4, true);
                            showItem(95, 0, 4, true);
                            initOnlineMode();
                            break;
                        default:
                            break;
                    }
                }
                showItem(9, 0, 4, true);
                ScriptedScene.setItemVisible(9, 13, false);
                showItem(84, 0, 4, true);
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
                    int screen = currentScreen;
                    System.arraycopy(itemFlags, 0, savedItemFlags[screen], 0, itemFlags.length);
                    break;
                }
            case 2:
                {
                    if (!isItemVisible(13) && GameUtil.isKeyPressed(19)) {
                        if (soundEnabled) {
                            playSound(24);
                        }
                        int screen = currentScreen;
                        System.arraycopy(itemFlags, 0, savedItemFlags[screen], 0, itemFlags.length);
                        boolean fade = shouldFade();
                        previousScreen = currentScreen;
                        nextScreen = 28;
                        screenTransition = fade;
                        screenChangePending = true;
                    }
                    handleInput(GameUtil.getPressedKey());
                    runScripts();
                    if (activePlayer != null && activePlayer.pendingTicks > 0) {
                        activePlayer.update(elapsedTicks);
                    }
                    updateEffects();
                    return;
                }
            case 3:
                drawBackground();
                for (int seat = 0; seat < playerCount; seat++) {
                    players[seat].draw(GameUtil.currentGraphics);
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
                System.arraycopy(savedItemFlags[currentScreen], 0, itemFlags, 0, itemFlags.length);
                ScriptedScene.restoreItems();
                if (!initialized) {
                    ScriptedScene.setItemImage(84, 10, 26);
                    resetAllItems(false);
                    initialized = true;
                    GameUtil.openPack("/6");
                    if (isAlternateMode()) {
                        scripts = (short[][]) GameUtil.readObject(63);
                    } else {
                        scripts = (short[][]) GameUtil.readObject(6);
                    }
                    showItem(0, 0, 4, true);
                    setupMainMenu(false);
                    showItem(84, 0, 4, true);
                    needsRedraw = true;
                    gameType = 6;
                }
                if (isItemVisible(1) || isItemVisible(16)) {
                    ScriptedScene.focusedItem = -1;
                    ScriptedScene.focusedRow = -1;
                    ScriptedScene.hoverItem = -1;
                    ScriptedScene.scrollOffset = 0;
                    updateFocus();
                }
                if (isItemVisible(23)) {
                    setFocus(23, 3);
                    return;
                }
                break;
            case 1:
                {
                    int screen = currentScreen;
                    System.arraycopy(itemFlags, 0, savedItemFlags[screen], 0, itemFlags.length);
                    break;
                }
            case 2:
                {
                    if (GameUtil.isKeyPressed(19)) {
                        if (soundEnabled) {
                            playSound(24);
                        }
                        int screen = currentScreen;
                        System.arraycopy(itemFlags, 0, savedItemFlags[screen], 0, itemFlags.length);
                        boolean fade = shouldFade();
                        previousScreen = currentScreen;
                        nextScreen = 28;
                        screenTransition = fade;
                        screenChangePending = true;
                    }
                    handleInput(GameUtil.getPressedKey());
                    actionsAllowed = !isItemVisible(1) || getItemState(1) == 4;
                    runScripts();
                    return;
                }
            case 3:
                {
                    short[] lines = fonts[0].wrapText(GameUtil.getText(447), 240, false);
                    if (blink(1000)) {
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
                        if (!isFlagSet(231, mode)) {
                            allCompleted = 0;
                            break;
                        }
                        mode++;
                    }
                    // Every mode finished: unlock the extra mode once
                    if (allCompleted != 0 && !isFlagSet(231, 4)) {
                        setFlag(231, 4, true);
                        showMessage(500, 13, GameUtil.getText(2460), GameUtil.getText(2458));
                        unlockShown |= true;
                        if (soundEnabled) {
                            playSound(5);
                        }
                        return;
                    }
                    resetAllItems(false);
                    showItem(24, 0, 4, true);
                    showItem(84, 0, 4, true);
                    int item = cursorItem;
                    int index = cursorIndex;
                    int restoredItem = item;
                    if (item != -1) {
                        ScriptedScene.setCursor(restoredItem, index, false);
                    }
                    setFocus(24, 3);
                    for (int slot = 0; slot < 4; slot++) {
                        ScriptedScene.setItemImage(24, slot + 3, isFlagSet(231, slot) ? 86 : 84);
                    }
                    return;
                }
            case 2:
                if (selectionMade && selectedItem == 24) {
                    switch (selectedIndex) {
                        case 2:
                            selectedItem = 3;
                            selectedIndex = 0;
                            if (soundEnabled) {
                                playSound(0);
                            }
                            previousScreen = currentScreen;
                            nextScreen = 5;
                            screenTransition = true;
                            screenReload = true;
                            screenChangePending = true;
                            return;
                        default:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            initialized = false;
                            gameMode = selectedIndex - 3;
                            tableStyle = 0;
                            resumeGame = false;
                            startTransition(selectedIndex == 6 ? 24 : 23, transitionParams, true);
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
        chatMessages = new String[4];
        chatSenders = new Player[4];
        chatText = "";
        chatExpanded = false;
        ScriptedScene.setItemEnabled(14, 0, true);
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
        if (chatMessages != null && (sender == null || sender.getName() != null)) {
            chatMessages[chatHead] = message;
            chatSenders[chatHead] = sender;
            chatCount = Math.min(++chatCount, 4);
            chatHead = ++chatHead % 4;
            refreshChat();
            return;
        }
    }

    private static void refreshChat() {
        ScriptedScene.setItemVisible(14, 2, chatExpanded);
        ScriptedScene.setItemVisible(14, 3, !chatExpanded);
        ScriptedScene.setItemImage(14, 0, chatExpanded ? 27 : 172);
        if (chatExpanded) {
            textBuffer.setLength(0);
            int slot = (chatHead - chatCount + 4) % 4;
            int line = 0;
            while (line < chatCount) {
                if (chatSenders[slot] != null) {
                    textBuffer.append("\\");
                    textBuffer.append(chatSenders[slot].isLocal ? 3 : 2);
                    String name;
                    if ((name = chatSenders[slot].getName()).length() > 10) {
                        textBuffer.append(name.substring(0, 10));
                        textBuffer.append("...");
                    } else {
                        textBuffer.append(name);
                    }
                    textBuffer.append(" \\");
                    textBuffer.append(0);
                }
                textBuffer.append(chatMessages[slot]);
                textBuffer.append("\n");
                line++;
                slot++;
                slot %= 4;
            }
            chatText = textBuffer.toString();
            ScriptedScene.locateItem(14, 2);
            fonts[ScriptedScene.itemFont].resetLayout();
            int textHeight = (fonts[ScriptedScene.itemFont].wrapText(chatText, ScriptedScene.itemWidth, false)[0] - 1) * (fonts[ScriptedScene.itemFont].getLineHeight() + fonts[ScriptedScene.itemFont].getLineSpacing());
            ScriptedScene.locateItem(14, 1);
            int top;
            // Keep the newest lines visible when the text overflows the box
            if (textHeight < ScriptedScene.itemHeight) {
                top = ScriptedScene.itemY;
            } else {
                top = ScriptedScene.itemY + ScriptedScene.itemHeight - textHeight;
            }
            ScriptedScene.setItemY(14, 2, top);
            ScriptedScene.setItemText(14, 2, chatText);
        }
    }

    private static void updateOptionsMenu(int phase) {
        switch (phase) {
            case 0:
                externalLink = GameUtil.getLinkUrl();
                resetAllItems(false);
                showItem(36, 0, 4, true);
                ScriptedScene.setItemVisible(36, 3, externalLink != null && externalLink.length() > 10);
                ScriptedScene.setItemEnabled(36, 3, externalLink != null && externalLink.length() > 10);
                ScriptedScene.setItemTextId(36, 11, gameType == 6 ? 2566 : 2427);
                setDefaultItem(4);
                selectedItem = 36;
                selectedIndex = 4;
                setFocus(selectedItem, selectedIndex);
                return;
            case 1:
                resetAllItems(false);
                return;
            case 2:
                if (!selectionMade) {
                    return;
                }
                switch (getSelectedIndex(36)) {
                    case 2:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        closeMenu(true, true);
                        return;
                    case 3:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        saveProgress();
                        GameUtil.openUrl(externalLink);
                        return;
                    case 4:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showDialog(13, 11, true);
                        return;
                    case 5:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        previousScreen = currentScreen;
                        nextScreen = 52;
                        screenTransition = true;
                        screenReload = true;
                        screenChangePending = true;
                        return;
                    case 6:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        previousScreen = currentScreen;
                        nextScreen = 14;
                        screenTransition = true;
                        screenReload = true;
                        screenChangePending = true;
                        return;
                    case 7:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        previousScreen = currentScreen;
                        nextScreen = 18;
                        screenTransition = true;
                        screenReload = true;
                        screenChangePending = true;
                        return;
                    case 8:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showDialog(17, 11, true);
                        return;
                    case 9:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showDialog(0, 11, true);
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
}
