public final class GameScreen extends ScriptedScene
{

    public static int currentState = -1;
    private static int[] scratch = new int[5];
    private static int[] betValues;
    private static int[] raiseValues = null;
    private static boolean isActive = false;
    private static int numImages;
    private static int frameCounter2;
    private static int drawMode;
    private static int[] bonusValues;
    private static boolean isDrawMode2;
    private static boolean touchActive;
    private static boolean requestExit;
    private static boolean alternateFrame;
    private static int gamePhase;
    private static int enemyCount;
    private static int[] enemyHP;
    private static int[] overlayIds;
    private static boolean buttonHeld;
    private static boolean confirmHeld;
    private static boolean isTimeOut;
    private static boolean endSession;
    private static boolean paymentEnabled;
    private static boolean gripRight;
    private static int[] holdYSaved;
    private static int[] pointerInfo;
    private static int effectType;
    private static int effectX;
    private static int[] turnOrder;
    private static int[] differentBets;
    private static int[] signalValues;
    private static int[] holdTrail;
    private static String[] isRetryAllowed;
    private static byte[] byteTable;
    private static byte[] easyTableAlt;
    private static byte[] easyTable;
    private static boolean hasSaved;
    public static int difficulty2;
    public static int activePlayer;
    private static boolean autoAdvance;
    private static boolean hasSlots;
    private static boolean slotFinished;
    private static boolean choiceArmed;
    private static int focusScreen;
    private static int focusItem;
    private static int bossHealth;
    private static int bossMaxHealth;
    private static int[] columnActive;
    static boolean debugEnabled;
    private static String[] hintLines;
    private static int caretPos;
    public static boolean soundEnabled;

    private static void processInput()
    {
        if (!hasSlots)
        {
            return;
        }
        if (choiceArmed || slotFinished)
        {
            choiceArmed = false;
        }

        if (focusScreen >= 0 && getItemType(focusScreen) == 4)
        {
            if (currentState == 46 || currentState == 9 || currentState == 18 || currentState == 44)
            {
                return;
            }
            if (isItemVisible(64))
            {
                return;
            }
            caretPos = GameUtil.getPressedKey();

            if (focusScreen == 79 && currentState == 7)
            {
                if (caretPos == 8 || caretPos == 1)
                {
                    switch((focusItem - 113 + 1) % 5)
                    {
                    case 1:
                        if ((focusItem - 113 + 1) / 5 > 0)
                        {
                            if (isRowComplete((focusItem - 113 + 1) / 5 - 1))
                            {
                                focusItem--;
                            }
                            else
                            {
                                focusItem -= 3;
                            }
                        }
                        else if (isRowComplete(7))
                        {
                            focusItem = 152;
                        }
                        else
                        {
                            focusItem = 150;
                        }
                        break;

                    case 2:
                        if ((focusItem - 113 + 1) / 5 > 0)
                        {
                            if (isRowComplete((focusItem - 113 + 1) / 5 - 1))
                            {
                                focusItem -= 2;
                            }
                            else
                            {
                                focusItem -= 3;
                            }
                        }
                        else if (isRowComplete(7))
                        {
                            focusItem = 152;
                        }
                        else
                        {
                            focusItem = 151;
                        }
                        break;

                    case 3:
                        focusItem -= 2;
                        break;

                    case 4:
                        focusItem -= 2;
                        break;

                    default:
                        focusItem -= 2;
                    }

                    if (soundEnabled)
                    {
                        playSound(9);
                    }
                }
                else if (caretPos == 14 || caretPos == 2)
                {
                    switch((focusItem - 113 + 1) % 5)
                    {
                    case 1:
                    case 2:
                        focusItem += 2;
                        break;

                    case 3:
                        if (isRowComplete((focusItem - 113 + 1) / 5))
                        {
                            focusItem += 2;
                        }
                        else if ((focusItem - 113 + 1) / 5 < 7)
                        {
                            focusItem += 3;
                        }
                        else
                        {
                            focusItem = 113;
                        }
                        break;

                    case 4:
                        if (isRowComplete((focusItem - 113 + 1) / 5))
                        {
                            focusItem++;
                        }
                        else if ((focusItem - 113 + 1) / 5 < 7)
                        {
                            focusItem += 3;
                        }
                        else
                        {
                            focusItem = 114;
                        }
                        break;

                    default:
                        if ((focusItem - 113 + 1) / 5 < 8)
                        {
                            focusItem++;
                        }
                        else
                        {
                            focusItem = 113;
                        }
                    }

                    if (soundEnabled)
                    {
                        playSound(9);
                    }
                }
                int rowSave = bossHealth;
                int colSave = bossMaxHealth;
                int encRow = rowSave;
                if (rowSave != -1)
                    ScriptedScene.updateSpriteItem(encRow, colSave, false);
                setFocus(focusScreen, focusItem);
            }
            if (currentState == 21)
            {
                if ((caretPos == 14 || caretPos == 2) && focusItem == 3 || (caretPos == 8 || caretPos == 1) && focusItem == 10)
                {
                    int rowSave = bossHealth;
                    int colSave = bossMaxHealth;
                    int encRow = rowSave;
                    if (rowSave != -1)
                        ScriptedScene.updateSpriteItem(encRow, colSave, false);
                    if (difficulty2 == 2)
                    {
                        focusScreen = 25;
                        focusItem = 5;
                    }
                    else
                    {
                        focusScreen = 25;
                        focusItem = 4;
                    }
                    if (soundEnabled)
                    {
                        playSound(9);
                    }
                    setFocus(focusScreen, focusItem);
                    choiceArmed = true;
                    int rowSave1 = bossHealth;
                    int colSave1 = bossMaxHealth;
                    int encRow1 = rowSave1;
                    if (rowSave1 != -1)
                        ScriptedScene.updateSpriteItem(encRow1, colSave1, false);
                    hasSaved = true;
                    return;
                }

                if (focusItem == 5 || focusItem == 4)
                {
                    if (caretPos == 14 || caretPos == 2)
                    {
                        focusItem = 10;
                        setFocus(focusScreen, focusItem);
                        hasSaved = false;
                        if (soundEnabled)
                        {
                            playSound(9);
                        }
                        return;
                    }
                    if (caretPos == 8 || caretPos == 1)
                    {
                        focusItem = 3;
                        setFocus(focusScreen, focusItem);
                        hasSaved = false;
                        if (soundEnabled)
                        {
                            playSound(9);
                        }
                        return;
                    }
                    if (caretPos == 10 || caretPos == 12 || caretPos == 3 || caretPos == 4)
                    {
                        if (difficulty2 == 2)
                        {
                            focusItem = 4;
                        }
                        else
                        {
                            focusItem = 5;
                        }
                        setFocus(focusScreen, focusItem);
                        choiceArmed = true;
                        int rowSave2 = bossHealth;
                        int colSave2 = bossMaxHealth;
                        int encRow2 = rowSave2;
                        if (rowSave2 != -1)
                            ScriptedScene.updateSpriteItem(encRow2, colSave2, false);
                        hasSaved = true;
                        return;
                    }
                }
            }
            if (isNavigable())
            {
                if ((caretPos == 2 || caretPos == 14) && isSpecialScreen() || (!isSpecialScreen() && (caretPos == 12 || caretPos == 4)))
                {
                    int rowSave3 = bossHealth;
                    int colSave3 = bossMaxHealth;
                    int encRow3 = rowSave3;
                    if (rowSave3 != -1)
                        ScriptedScene.updateSpriteItem(encRow3, colSave3, false);
                    if (++focusItem >= ScriptedScene.getItemCount(focusScreen))
                    {
                        focusItem = 0;
                    }

                    while (!ScriptedScene.isItemSelected(focusScreen, focusItem))
                    {
                        if (++focusItem >= ScriptedScene.getItemCount(focusScreen))
                        {
                            focusItem = 0;
                        }
                    }

                    if (focusItem != bossMaxHealth && soundEnabled)
                    {
                        playSound(9);
                    }

                    setFocus(focusScreen, focusItem);
                    return;
                }
                if ((caretPos == 8 || caretPos == 1) && isSpecialScreen() || (!isSpecialScreen() && (caretPos == 3 || caretPos == 10)))
                {
                    int rowSave4 = bossHealth;
                    int colSave4 = bossMaxHealth;
                    int encRow4 = rowSave4;
                    if (rowSave4 != -1)
                        ScriptedScene.updateSpriteItem(encRow4, colSave4, false);
                    if (--focusItem < 0)
                    {
                        focusItem = ScriptedScene.getItemCount(focusScreen) - 1;
                    }

                    while (!ScriptedScene.isItemSelected(focusScreen, focusItem))
                    {
                        if (--focusItem < 0)
                        {
                            focusItem = ScriptedScene.getItemCount(focusScreen) - 1;
                        }
                    }

                    if (focusItem != bossMaxHealth && soundEnabled)
                    {
                        playSound(9);
                    }

                    setFocus(focusScreen, focusItem);
                    return;
                }
            }
            switch(focusScreen)
            {
            case 0:
            case 1:
            case 3:
            case 5:
            case 16:
            case 24:
            case 78:
            case 79:
                transitionOnKey(caretPos);
                if (caretPos == 19)
                {
                    if (focusScreen == 79)
                    {
                        focusScreen = 78;
                    }
                    int entryIndex;
                    if ((entryIndex = sectionEntryIndex(focusScreen)) != -1)
                    {
                        focusItem = entryIndex;
                        choiceArmed = true;
                    }
                    break;
                }
                if (caretPos == 5 || caretPos == 11)
                {
                    choiceArmed = true;
                    int rowSave5 = bossHealth;
                    int colSave5 = bossMaxHealth;
                    int encRow5 = rowSave5;
                    if (rowSave5 != -1)
                        ScriptedScene.updateSpriteItem(encRow5, colSave5, false);
                }
                break;

            case 4:
            case 41:
                transitionOnKey(caretPos);
                if (caretPos == 19)
                {
                    focusItem = sectionEntryIndex(focusScreen);
                    choiceArmed = true;
                }
                break;

            case 11:
                if (!autoAdvance && (caretPos == 5 || caretPos == 11))
                {
                    choiceArmed = true;
                    if (focusScreen == 11)
                    {
                        int rowSave5 = bossHealth;
                        int colSave5 = bossMaxHealth;
                        int encRow5 = rowSave5;
                        if (rowSave5 != -1)
                            ScriptedScene.updateSpriteItem(encRow5, colSave5, false);
                    }
                }
                break;

            case 13:
                if (autoAdvance)
                {
                    break;
                }
                if (caretPos == 19)
                {
                    focusItem = 6;
                    choiceArmed = true;
                }
                else if (caretPos == 18 || caretPos == 5 || caretPos == 11)
                {
                    focusItem = 5;
                    choiceArmed = true;
                }
                break;

            case 15:
            case 27:
            case 58:
            case 59:
            case 65:
            case 69:
            case 85:
            case 89:
            case 92:
                if (caretPos == 5 || caretPos == 11)
                {
                    choiceArmed = true;
                    if (focusScreen == 15 && focusItem == 19 || focusScreen == 42 && focusItem == 20)
                    {
                        break;
                    }

                    int rowCopy = focusScreen;
                    int colCopy = focusItem;
                    int encRow3 = rowCopy;
                    if (rowCopy != -1)
                        ScriptedScene.updateSpriteItem(encRow3, colCopy, false);
                }
                break;

            case 17:
            case 34:
            case 35:
            case 36:
            case 66:
            case 82:
                if (caretPos == 19)
                {
                    focusItem = sectionEntryIndex(focusScreen);
                    choiceArmed = true;
                    break;
                }
                if (caretPos == 5 || caretPos == 11)
                {
                    choiceArmed = true;
                    if (focusScreen == 36 && focusItem == 3 || focusScreen == 35 && focusItem == 3)
                    {
                        break;
                    }
                    int rowSave6 = bossHealth;
                    int colSave6 = bossMaxHealth;
                    int encRow6 = rowSave6;
                    if (rowSave6 != -1)
                        ScriptedScene.updateSpriteItem(encRow6, colSave6, false);
                }
                break;

            case 22:
            case 23:
                if (caretPos == 5 || caretPos == 11)
                {
                    int rowSave5 = bossHealth;
                    int colSave5 = bossMaxHealth;
                    int encRow5 = rowSave5;
                    if (rowSave5 != -1)
                        ScriptedScene.updateSpriteItem(encRow5, colSave5, false);
                    setFocus(focusScreen, 3);
                    choiceArmed = true;
                }
                break;

            case 25:
            case 28:
            case 29:
            case 30:
            case 31:
                transitionOnKey(caretPos);
                if (caretPos == 19)
                {
                    focusItem = sectionEntryIndex(focusScreen);
                    choiceArmed = true;
                    break;
                }
                if (caretPos == 5 || caretPos == 11)
                {
                    choiceArmed = true;
                }
                break;

            case 32:
            case 33:
                if (caretPos == 19)
                {
                    focusItem = sectionEntryIndex(focusScreen);
                    choiceArmed = true;
                    break;
                }
                if (caretPos == 5 || caretPos == 11)
                {
                    choiceArmed = true;
                    ScriptedScene.selectItem(focusScreen, focusItem);
                    ScriptedScene.useFrameB = !ScriptedScene.useFrameB;
                    ScriptedScene.encodeItem(focusScreen, focusItem);
                    int rowSave6 = bossHealth;
                    int colSave6 = bossMaxHealth;
                    int encRow6 = rowSave6;
                    if (rowSave6 != -1)
                        ScriptedScene.updateSpriteItem(encRow6, colSave6, false);
                }
                break;

            case 43:
                if (transitionOnKey(caretPos))
                {
                    break;
                }
                if (caretPos == 3 || caretPos == 10)
                {
                    if (debugEnabled)
                    {
                        moveFocus(3);
                        break;
                    }
                    int rowSave7 = bossHealth;
                    int colSave7 = bossMaxHealth;
                    int encRow7 = rowSave7;
                    if (rowSave7 != -1)
                        ScriptedScene.updateSpriteItem(encRow7, colSave7, false);
                    if (--focusItem < 0)
                    {
                        focusItem = ScriptedScene.getItemCount(focusScreen) - 1;
                    }
                    while (!ScriptedScene.isItemSelected(focusScreen, focusItem))
                    {
                        if (--focusItem < 0)
                        {
                            focusItem = ScriptedScene.getItemCount(focusScreen) - 1;
                        }
                    }

                    setFocus(focusScreen, focusItem);
                    choiceArmed = true;
                } else
                if (caretPos == 12 || caretPos == 4)
                {
                    if (debugEnabled)
                    {
                        moveFocus(4);
                        break;
                    }
                    int rowSave8 = bossHealth;
                    int colSave8 = bossMaxHealth;
                    int encRow8 = rowSave8;
                    if (rowSave8 != -1)
                        ScriptedScene.updateSpriteItem(encRow8, colSave8, false);
                    focusItem++;
                    while (!ScriptedScene.isItemSelected(focusScreen, focusItem))
                    {
                        if (++focusItem >= ScriptedScene.getItemCount(focusScreen))
                        {
                            focusItem = 0;
                        }
                    }

                    setFocus(focusScreen, focusItem);
                    choiceArmed = true;
                } else
                if (caretPos == 2 || caretPos == 14)
                {
                    if (!debugEnabled)
                    {
                        if (soundEnabled)
                        {
                            playSound(9);
                        }
                        debugEnabled = true;
                        GameUtil.resetInput();
                        setFocusIndex(0);
                        holdTrail[ScriptedScene.lastFocus1] = 1;
                        if (effectX >= 0 && effectType != 7)
                        {
                            markDisabled(effectX, isRetryAllowed.length);
                        }
                    } else
                    {
                        moveFocus(2);
                    }
                } else
                if (caretPos == 8 || caretPos == 1)
                {
                    if (debugEnabled)
                    {
                        if (ScriptedScene.lastFocus1 % ScriptedScene.itemsPerRow == 0)
                        {
                            debugEnabled = false;
                            choiceArmed = true;
                            fillZeroInts(holdTrail);
                        } else
                        {
                            moveFocus(1);
                        }
                    }
                } else
                if (caretPos == 19)
                {
                    int rowSave10 = bossHealth;
                    int colSave10 = bossMaxHealth;
                    int encRow10 = rowSave10;
                    if (rowSave10 != -1)
                        ScriptedScene.updateSpriteItem(encRow10, colSave10, false);
                    focusScreen = 43;
                    focusItem = 14;
                    debugEnabled = false;
                    choiceArmed = true;
                }
                break;

            case 60:
                if ((caretPos == 5 || caretPos == 11) && !buttonHeld)
                {
                    choiceArmed = true;
                    int rowCopy = focusScreen;
                    int colCopy = focusItem;
                    int encRow3 = rowCopy;
                    if (rowCopy != -1)
                        ScriptedScene.updateSpriteItem(encRow3, colCopy, false);
                }
                break;

            default:
                break;
            }
            caretPos = -1;
        }
    }

    private static boolean transitionOnKey(int j)
    {
        if (j == -1)
        {
            return false;
        }
        switch(j)
        {
        case 16:
            if (isItemVisible(bossHealth))
            {
                int rowSave = bossHealth;
                int colSave = bossMaxHealth;
                int encRow = rowSave;
                if (rowSave != -1)
                    ScriptedScene.updateSpriteItem(encRow, colSave, false);
            }
            focusScreen = 84;
            focusItem = 1;
            choiceArmed = true;
            return true;

        case 17:
            if (currentState != 44 && (paymentEnabled | gripRight))
            {
                if (isItemVisible(bossHealth))
                {
                    int rowSave1 = bossHealth;
                    int colSave1 = bossMaxHealth;
                    int encRow1 = rowSave1;
                    if (rowSave1 != -1)
                        ScriptedScene.updateSpriteItem(encRow1, colSave1, false);
                }
                focusScreen = 84;
                focusItem = 8;
                choiceArmed = true;
                return true;
            } else
            {
                return false;
            }

        case 18:
            if (focusScreen == 43 || currentState == 47 || focusScreen == 13)
            {
                return false;
            }
            if (isItemVisible(bossHealth))
            {
                int rowSave2 = bossHealth;
                int colSave2 = bossMaxHealth;
                int encRow2 = rowSave2;
                if (rowSave2 != -1)
                    ScriptedScene.updateSpriteItem(encRow2, colSave2, false);
            }
            focusScreen = 84;
            focusItem = 7;
            choiceArmed = true;
            return true;
        }
        return false;
    }

    private static int sectionEntryIndex(int j)
    {
        if (j != 1 && j != 16 && j != 4 && j != 78 && j != 41)
        {
            int rowCopy = focusScreen;
            int colCopy = focusItem;
            int encRow = rowCopy;
            if (rowCopy != -1)
                ScriptedScene.updateSpriteItem(encRow, colCopy, false);
        }
        switch(j)
        {
        case 1:
            focusScreen = 0;
            return 1;

        case 3:
        case 5:
            return 3;

        case 17:
        case 24:
            return 2;

        case 34:
            return 2;

        case 35:
            return 2;

        case 25:
        case 28:
        case 29:
        case 30:
        case 31:
            return 2;

        case 32:
        case 33:
            return 3;

        case 36:
            return 2;

        case 4:
            return 9;

        case 78:
        case 79:
            int rowSave2 = bossHealth;
            int colSave2 = bossMaxHealth;
            int encRow2 = rowSave2;
            if (rowSave2 != -1)
                ScriptedScene.updateSpriteItem(encRow2, colSave2, false);
            return 4;

        case 69:
            return 2;

        case 16:
            focusScreen = 0;
            return 1;
        }
        return -1;
    }

    private static boolean isNavigable()
    {
        return currentState != 42 && currentState != 36 && currentState != 16 && focusScreen != 4 && focusScreen != 1 && focusScreen != 16 && focusScreen != 13 && (!autoAdvance || currentState != 35);
    }

    private static final boolean handlePointerInput()
    {
        ScriptedScene.pendingFlag = false;
        if (!debugEnabled)
        {
            return false;
        }

        if (GameUtil.isKeyPressed(5) || GameUtil.isKeyPressed(11))
        {
            ScriptedScene.lastFocus3 = ScriptedScene.lastFocus1;
        }
        if (!GameUtil.isKeyReleased(5) && !GameUtil.isKeyReleased(11))
        {
            if (ScriptedScene.lastFocus3 == -1 || ScriptedScene.lastFocus3 == ScriptedScene.lastFocus1)
            {
                return false;
            }
            int i = rowOf(ScriptedScene.lastFocus3);
            int j = rowOf(ScriptedScene.lastFocus1);
            ScriptedScene.selectItem(ScriptedScene.listId, ScriptedScene.listFirst);
            int k = ScriptedScene.width;
            int l = ScriptedScene.height;
            ScriptedScene.selectItem(ScriptedScene.listBlock, ScriptedScene.listItem);
            if (i > j && (ScriptedScene.vertical ? ScriptedScene.height : ScriptedScene.width) - ScriptedScene.scrollOffset - i * (ScriptedScene.vertical ? l : k) < (ScriptedScene.vertical ? l : k) || i < j && i * (ScriptedScene.vertical ? l : k) + ScriptedScene.scrollOffset < 0)
            {
                int i1 = ScriptedScene.vertical ? l : k;
                ScriptedScene.scrollOffset = ScriptedScene.scrollOffset + (j - i) * i1;
                clampScroll();
            }
            setFocusIndex(ScriptedScene.lastFocus3);
            if ((focusScreen == 1 || focusScreen == 16 || focusScreen == 4 || currentState == 55) && soundEnabled)
            {
                playSound(9);
            }
        } else
        if (ScriptedScene.lastFocus1 != -1 && ScriptedScene.lastFocus3 != -1)
        {
            setFocusIndex(ScriptedScene.lastFocus1);
        }
        return true;
    }

    private static int rowOf(int i)
    {
        return i < 0 || i >= ScriptedScene.listCount ? 0 : i / ScriptedScene.itemsPerRow;
    }

    private static void moveFocus(int i)
    {
        moveFocusDirection(i, true);
    }

    private static void moveFocusDirection(int i, boolean flag)
    {
        if (ScriptedScene.listCount > 1)
        {
            switch(i)
            {
            case 1:
            case 8:
                if (ScriptedScene.vertical)
                {
                    ScriptedScene.lastFocus3 = upIndex(flag);
                    return;
                }
                ScriptedScene.lastFocus3 = prevIndex(flag);
                return;

            case 2:
            case 14:
                if (ScriptedScene.vertical)
                {
                    ScriptedScene.lastFocus3 = downIndex(flag);
                    return;
                }
                break;

            case 3:
            case 10:
                if (ScriptedScene.vertical)
                {
                    ScriptedScene.lastFocus3 = prevIndex(flag);
                    return;
                }
                ScriptedScene.lastFocus3 = upIndex(flag);
                return;

            case 4:
            case 12:
                if (!ScriptedScene.vertical)
                {
                    ScriptedScene.lastFocus3 = downIndex(flag);
                    return;
                }
                break;

            default:
                return;
            }
            boolean flag1 = flag;
            int k;
            if ((k = ScriptedScene.lastFocus1) == ScriptedScene.listCount - 1)
            {
                if (flag1)
                {
                    k = 0;
                }
            } else
            if (flag1 || (k + 1) % ScriptedScene.itemsPerRow != 0)
            {
                k++;
                while (!isSelectable(k))
                {
                    k++;
                    if (k > ScriptedScene.listCount)
                    {
                        k = 0;
                    }
                }
            }
            ScriptedScene.lastFocus3 = k;
        }
    }

    private static int prevIndex(boolean flag)
    {
        int i;
        if ((i = ScriptedScene.lastFocus1) == 0)
        {
            if (flag)
            {
                i = ScriptedScene.listCount - 1;
            }
        } else
        {
            if (!flag && i % ScriptedScene.itemsPerRow == 0)
            {
                return i;
            }
            i--;
            while (!isSelectable(i))
            {
                if (--i < 0)
                {
                    i = ScriptedScene.listCount - 1;
                }
            }
        }
        return i;
    }

    private static int downIndex(boolean flag)
    {
        int i;
        if ((i = ScriptedScene.lastFocus1) + ScriptedScene.itemsPerRow >= ScriptedScene.listCount)
        {
            if (flag)
            {
                i = (i + ScriptedScene.itemsPerRow) % ScriptedScene.itemsPerRow;
            } else
            if (i / ScriptedScene.itemsPerRow < (ScriptedScene.listCount - 1) / ScriptedScene.itemsPerRow)
            {
                i = ScriptedScene.listCount - 1;
            }
        } else
        {
            i += ScriptedScene.itemsPerRow;
            while (!isSelectable(i))
            {
                if ((i += ScriptedScene.itemsPerRow) > ScriptedScene.listCount)
                {
                    i = ScriptedScene.lastFocus1;
                }
            }
        }
        return i;
    }

    private static int upIndex(boolean flag)
    {
        int i;
        if ((i = ScriptedScene.lastFocus1) - ScriptedScene.itemsPerRow < 0)
        {
            if (flag)
            {
                i = ScriptedScene.listCount - ScriptedScene.itemsPerRow + i;
            }
        } else
        {
            i -= ScriptedScene.itemsPerRow;
        }
        while (!isSelectable(i))
        {
            if ((i -= ScriptedScene.itemsPerRow) < 0)
            {
                i = ScriptedScene.listCount - 1;
            }
        }

        return i;
    }

    private static boolean isSelectable(int i)
    {
        if (currentState != 30)
        {
            return true;
        }
        if (i >= 0 && i < ScriptedScene.listCount)
        {
            return columnActive[i] == 1;
        } else
        {
            return false;
        }
    }

    private static void setFocusIndex(int i)
    {
        ScriptedScene.prevFocus = ScriptedScene.lastFocus1;
        ScriptedScene.lastFocus1 = i;
        ScriptedScene.lastFocus3 = -1;
        ScriptedScene.pendingFlag = true;
    }

    private static void focusWithScroll(int i, boolean flag, int j)
    {
        ScriptedScene.selectItem(ScriptedScene.listId, ScriptedScene.listFirst);
        int k = ScriptedScene.width;
        int l = ScriptedScene.height;
        int i1 = (ScriptedScene.vertical ? l : k) * (i / ScriptedScene.itemsPerRow);
        ScriptedScene.scrollOffset = j > 0 ? -i1 : j;
        if (flag)
        {
            setFocusIndex(i);
        }
        clampScroll();
    }

    /**
     * Clamp the scroll offset to the range [scrollMin, 0].
     */
    private static void clampScroll()
    {
        ScriptedScene.scrollOffset = Math.min(0, ScriptedScene.scrollOffset = Math.max(ScriptedScene.scrollMin, ScriptedScene.scrollOffset));
    }
}
