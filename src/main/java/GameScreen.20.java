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
    private static boolean gripLeft;
    private static boolean gripRight;
    private static int[] holdYSaved;
    private static int[] pointerInfo;
    private static int effectType;
    private static int cardIndex;
    private static int[] turnOrder;
    private static int[] differentBets;
    private static int[] signalValues;
    private static int[] fSpecEndFlags;
    private static String[] itemNames;
    private static byte[] byteTable;
    private static byte[] easyTableAlt;
    private static byte[] easyTable;
    private static boolean hasSaved;
    public static int difficulty2;
    public static int activePlayer;
    private static boolean soundEnabledAlt2;
    private static boolean hasMouse;
    private static boolean selectionHeld;
    private static boolean isFunctionImage;
    private static int activeMenu;
    private static int activeItem;
    private static int bossHealth;
    private static int bossMaxHealth;
    private static int[] columnActive;
    static boolean debugEnabled;
    private static String[] hintLines;
    private static int caretPos;
    public static boolean soundEnabled;

    private static void processInput()
    {
        if (!hasMouse)
        {
            return;
        }
        if (isFunctionImage || selectionHeld)
        {
            isFunctionImage = false;
        }

        if (activeMenu >= 0 && getItemType(activeMenu) == 4)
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

            if (activeMenu == 79 && currentState == 7)
            {
                if (caretPos == 8 || caretPos == 1)
                {
                    switch((activeItem - 113 + 1) % 5)
                    {
                    case 1:
                        if ((activeItem - 113 + 1) / 5 > 0)
                        {
                            if (isRowComplete((activeItem - 113 + 1) / 5 - 1))
                            {
                                activeItem--;
                            }
                            else
                            {
                                activeItem -= 3;
                            }
                        }
                        else if (isRowComplete(7))
                        {
                            activeItem = 152;
                        }
                        else
                        {
                            activeItem = 150;
                        }
                        break;

                    case 2:
                        if ((activeItem - 113 + 1) / 5 > 0)
                        {
                            if (isRowComplete((activeItem - 113 + 1) / 5 - 1))
                            {
                                activeItem -= 2;
                            }
                            else
                            {
                                activeItem -= 3;
                            }
                        }
                        else if (isRowComplete(7))
                        {
                            activeItem = 152;
                        }
                        else
                        {
                            activeItem = 151;
                        }
                        break;

                    case 3:
                        activeItem -= 2;
                        break;

                    case 4:
                        activeItem -= 2;
                        break;

                    default:
                        activeItem -= 2;
                    }

                    if (soundEnabled)
                    {
                        setSound(9);
                    }
                }
                else if (caretPos == 14 || caretPos == 2)
                {
                    switch((activeItem - 113 + 1) % 5)
                    {
                    case 1:
                    case 2:
                        activeItem += 2;
                        break;

                    case 3:
                        if (isRowComplete((activeItem - 113 + 1) / 5))
                        {
                            activeItem += 2;
                        }
                        else if ((activeItem - 113 + 1) / 5 < 7)
                        {
                            activeItem += 3;
                        }
                        else
                        {
                            activeItem = 113;
                        }
                        break;

                    case 4:
                        if (isRowComplete((activeItem - 113 + 1) / 5))
                        {
                            activeItem++;
                        }
                        else if ((activeItem - 113 + 1) / 5 < 7)
                        {
                            activeItem += 3;
                        }
                        else
                        {
                            activeItem = 114;
                        }
                        break;

                    default:
                        if ((activeItem - 113 + 1) / 5 < 8)
                        {
                            activeItem++;
                        }
                        else
                        {
                            activeItem = 113;
                        }
                    }

                    if (soundEnabled)
                    {
                        setSound(9);
                    }
                }
                int rowSave = bossHealth;
                int colSave = bossMaxHealth;
                int encRow = rowSave;
                if (rowSave != -1)
                    ScriptedScene.setItemFocused(encRow, colSave, false);
                setFocus(activeMenu, activeItem);
            }
            if (currentState == 21)
            {
                if ((caretPos == 14 || caretPos == 2) && activeItem == 3 || (caretPos == 8 || caretPos == 1) && activeItem == 10)
                {
                    int rowSave = bossHealth;
                    int colSave = bossMaxHealth;
                    int encRow = rowSave;
                    if (rowSave != -1)
                        ScriptedScene.setItemFocused(encRow, colSave, false);
                    if (difficulty2 == 2)
                    {
                        activeMenu = 25;
                        activeItem = 5;
                    }
                    else
                    {
                        activeMenu = 25;
                        activeItem = 4;
                    }
                    if (soundEnabled)
                    {
                        setSound(9);
                    }
                    setFocus(activeMenu, activeItem);
                    isFunctionImage = true;
                    int rowSave1 = bossHealth;
                    int colSave1 = bossMaxHealth;
                    int encRow1 = rowSave1;
                    if (rowSave1 != -1)
                        ScriptedScene.setItemFocused(encRow1, colSave1, false);
                    hasSaved = true;
                    return;
                }

                if (activeItem == 5 || activeItem == 4)
                {
                    if (caretPos == 14 || caretPos == 2)
                    {
                        activeItem = 10;
                        setFocus(activeMenu, activeItem);
                        hasSaved = false;
                        if (soundEnabled)
                        {
                            setSound(9);
                        }
                        return;
                    }
                    if (caretPos == 8 || caretPos == 1)
                    {
                        activeItem = 3;
                        setFocus(activeMenu, activeItem);
                        hasSaved = false;
                        if (soundEnabled)
                        {
                            setSound(9);
                        }
                        return;
                    }
                    if (caretPos == 10 || caretPos == 12 || caretPos == 3 || caretPos == 4)
                    {
                        if (difficulty2 == 2)
                        {
                            activeItem = 4;
                        }
                        else
                        {
                            activeItem = 5;
                        }
                        setFocus(activeMenu, activeItem);
                        isFunctionImage = true;
                        int rowSave2 = bossHealth;
                        int colSave2 = bossMaxHealth;
                        int encRow2 = rowSave2;
                        if (rowSave2 != -1)
                            ScriptedScene.setItemFocused(encRow2, colSave2, false);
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
                        ScriptedScene.setItemFocused(encRow3, colSave3, false);
                    if (++activeItem >= ScriptedScene.getItemCount(activeMenu))
                    {
                        activeItem = 0;
                    }

                    while (!ScriptedScene.isItemSelected(activeMenu, activeItem))
                    {
                        if (++activeItem >= ScriptedScene.getItemCount(activeMenu))
                        {
                            activeItem = 0;
                        }
                    }

                    if (activeItem != bossMaxHealth && soundEnabled)
                    {
                        setSound(9);
                    }

                    setFocus(activeMenu, activeItem);
                    return;
                }
                if ((caretPos == 8 || caretPos == 1) && isSpecialScreen() || (!isSpecialScreen() && (caretPos == 3 || caretPos == 10)))
                {
                    int rowSave4 = bossHealth;
                    int colSave4 = bossMaxHealth;
                    int encRow4 = rowSave4;
                    if (rowSave4 != -1)
                        ScriptedScene.setItemFocused(encRow4, colSave4, false);
                    if (--activeItem < 0)
                    {
                        activeItem = ScriptedScene.getItemCount(activeMenu) - 1;
                    }

                    while (!ScriptedScene.isItemSelected(activeMenu, activeItem))
                    {
                        if (--activeItem < 0)
                        {
                            activeItem = ScriptedScene.getItemCount(activeMenu) - 1;
                        }
                    }

                    if (activeItem != bossMaxHealth && soundEnabled)
                    {
                        setSound(9);
                    }

                    setFocus(activeMenu, activeItem);
                    return;
                }
            }
            switch(activeMenu)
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
                    if (activeMenu == 79)
                    {
                        activeMenu = 78;
                    }
                    int entryIndex;
                    if ((entryIndex = sectionEntryIndex(activeMenu)) != -1)
                    {
                        activeItem = entryIndex;
                        isFunctionImage = true;
                    }
                    break;
                }
                if (caretPos == 5 || caretPos == 11)
                {
                    isFunctionImage = true;
                    int rowSave5 = bossHealth;
                    int colSave5 = bossMaxHealth;
                    int encRow5 = rowSave5;
                    if (rowSave5 != -1)
                        ScriptedScene.setItemFocused(encRow5, colSave5, false);
                }
                break;

            case 4:
            case 41:
                transitionOnKey(caretPos);
                if (caretPos == 19)
                {
                    activeItem = sectionEntryIndex(activeMenu);
                    isFunctionImage = true;
                }
                break;

            case 11:
                if (!soundEnabledAlt2 && (caretPos == 5 || caretPos == 11))
                {
                    isFunctionImage = true;
                    if (activeMenu == 11)
                    {
                        int rowSave5 = bossHealth;
                        int colSave5 = bossMaxHealth;
                        int encRow5 = rowSave5;
                        if (rowSave5 != -1)
                            ScriptedScene.setItemFocused(encRow5, colSave5, false);
                    }
                }
                break;

            case 13:
                if (soundEnabledAlt2)
                {
                    break;
                }
                if (caretPos == 19)
                {
                    activeItem = 6;
                    isFunctionImage = true;
                }
                else if (caretPos == 18 || caretPos == 5 || caretPos == 11)
                {
                    activeItem = 5;
                    isFunctionImage = true;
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
                    isFunctionImage = true;
                    if (activeMenu == 15 && activeItem == 19 || activeMenu == 42 && activeItem == 20)
                    {
                        break;
                    }

                    int rowCopy = activeMenu;
                    int colCopy = activeItem;
                    int encRow3 = rowCopy;
                    if (rowCopy != -1)
                        ScriptedScene.setItemFocused(encRow3, colCopy, false);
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
                    activeItem = sectionEntryIndex(activeMenu);
                    isFunctionImage = true;
                    break;
                }
                if (caretPos == 5 || caretPos == 11)
                {
                    isFunctionImage = true;
                    if (activeMenu == 36 && activeItem == 3 || activeMenu == 35 && activeItem == 3)
                    {
                        break;
                    }
                    int rowSave6 = bossHealth;
                    int colSave6 = bossMaxHealth;
                    int encRow6 = rowSave6;
                    if (rowSave6 != -1)
                        ScriptedScene.setItemFocused(encRow6, colSave6, false);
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
                        ScriptedScene.setItemFocused(encRow5, colSave5, false);
                    setFocus(activeMenu, 3);
                    isFunctionImage = true;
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
                    activeItem = sectionEntryIndex(activeMenu);
                    isFunctionImage = true;
                    break;
                }
                if (caretPos == 5 || caretPos == 11)
                {
                    isFunctionImage = true;
                }
                break;

            case 32:
            case 33:
                if (caretPos == 19)
                {
                    activeItem = sectionEntryIndex(activeMenu);
                    isFunctionImage = true;
                    break;
                }
                if (caretPos == 5 || caretPos == 11)
                {
                    isFunctionImage = true;
                    ScriptedScene.selectItem(activeMenu, activeItem);
                    ScriptedScene.selectToggle = !ScriptedScene.selectToggle;
                    ScriptedScene.encodeItem(activeMenu, activeItem);
                    int rowSave6 = bossHealth;
                    int colSave6 = bossMaxHealth;
                    int encRow6 = rowSave6;
                    if (rowSave6 != -1)
                        ScriptedScene.setItemFocused(encRow6, colSave6, false);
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
                        ScriptedScene.setItemFocused(encRow7, colSave7, false);
                    if (--activeItem < 0)
                    {
                        activeItem = ScriptedScene.getItemCount(activeMenu) - 1;
                    }
                    while (!ScriptedScene.isItemSelected(activeMenu, activeItem))
                    {
                        if (--activeItem < 0)
                        {
                            activeItem = ScriptedScene.getItemCount(activeMenu) - 1;
                        }
                    }

                    setFocus(activeMenu, activeItem);
                    isFunctionImage = true;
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
                        ScriptedScene.setItemFocused(encRow8, colSave8, false);
                    activeItem++;
                    while (!ScriptedScene.isItemSelected(activeMenu, activeItem))
                    {
                        if (++activeItem >= ScriptedScene.getItemCount(activeMenu))
                        {
                            activeItem = 0;
                        }
                    }

                    setFocus(activeMenu, activeItem);
                    isFunctionImage = true;
                } else
                if (caretPos == 2 || caretPos == 14)
                {
                    if (!debugEnabled)
                    {
                        if (soundEnabled)
                        {
                            setSound(9);
                        }
                        debugEnabled = true;
                        GameUtil.resetInput();
                        setFocusIndex(0);
                        fSpecEndFlags[ScriptedScene.focus] = 1;
                        if (cardIndex >= 0 && effectType != 7)
                        {
                            markDisabled(cardIndex, itemNames.length);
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
                        if (ScriptedScene.focus % ScriptedScene.columns == 0)
                        {
                            debugEnabled = false;
                            isFunctionImage = true;
                            fillZeroInts(fSpecEndFlags);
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
                        ScriptedScene.setItemFocused(encRow10, colSave10, false);
                    activeMenu = 43;
                    activeItem = 14;
                    debugEnabled = false;
                    isFunctionImage = true;
                }
                break;

            case 60:
                if ((caretPos == 5 || caretPos == 11) && !buttonHeld)
                {
                    isFunctionImage = true;
                    int rowCopy = activeMenu;
                    int colCopy = activeItem;
                    int encRow3 = rowCopy;
                    if (rowCopy != -1)
                        ScriptedScene.setItemFocused(encRow3, colCopy, false);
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
                    ScriptedScene.setItemFocused(encRow, colSave, false);
            }
            activeMenu = 84;
            activeItem = 1;
            isFunctionImage = true;
            return true;

        case 17:
            if (currentState != 44 && (gripLeft | gripRight))
            {
                if (isItemVisible(bossHealth))
                {
                    int rowSave1 = bossHealth;
                    int colSave1 = bossMaxHealth;
                    int encRow1 = rowSave1;
                    if (rowSave1 != -1)
                        ScriptedScene.setItemFocused(encRow1, colSave1, false);
                }
                activeMenu = 84;
                activeItem = 8;
                isFunctionImage = true;
                return true;
            } else
            {
                return false;
            }

        case 18:
            if (activeMenu == 43 || currentState == 47 || activeMenu == 13)
            {
                return false;
            }
            if (isItemVisible(bossHealth))
            {
                int rowSave2 = bossHealth;
                int colSave2 = bossMaxHealth;
                int encRow2 = rowSave2;
                if (rowSave2 != -1)
                    ScriptedScene.setItemFocused(encRow2, colSave2, false);
            }
            activeMenu = 84;
            activeItem = 7;
            isFunctionImage = true;
            return true;
        }
        return false;
    }

    private static int sectionEntryIndex(int j)
    {
        if (j != 1 && j != 16 && j != 4 && j != 78 && j != 41)
        {
            int rowCopy = activeMenu;
            int colCopy = activeItem;
            int encRow = rowCopy;
            if (rowCopy != -1)
                ScriptedScene.setItemFocused(encRow, colCopy, false);
        }
        switch(j)
        {
        case 1:
            activeMenu = 0;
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
                ScriptedScene.setItemFocused(encRow2, colSave2, false);
            return 4;

        case 69:
            return 2;

        case 16:
            activeMenu = 0;
            return 1;
        }
        return -1;
    }

    private static boolean isNavigable()
    {
        return currentState != 42 && currentState != 36 && currentState != 16 && activeMenu != 4 && activeMenu != 1 && activeMenu != 16 && activeMenu != 13 && (!soundEnabledAlt2 || currentState != 35);
    }

    private static final boolean handlePointerInput()
    {
        ScriptedScene.pendingRedraw = false;
        if (!debugEnabled)
        {
            return false;
        }

        if (GameUtil.isKeyPressed(5) || GameUtil.isKeyPressed(11))
        {
            ScriptedScene.pendingFocus = ScriptedScene.focus;
        }
        if (!GameUtil.isKeyReleased(5) && !GameUtil.isKeyReleased(11))
        {
            if (ScriptedScene.pendingFocus == -1 || ScriptedScene.pendingFocus == ScriptedScene.focus)
            {
                return false;
            }
            int i = rowOf(ScriptedScene.pendingFocus);
            int j = rowOf(ScriptedScene.focus);
            ScriptedScene.selectItem(ScriptedScene.selRow, ScriptedScene.selCol);
            int k = ScriptedScene.width;
            int l = ScriptedScene.height;
            ScriptedScene.selectItem(ScriptedScene.curRow, ScriptedScene.curCol);
            if (i > j && (ScriptedScene.transposed ? ScriptedScene.height : ScriptedScene.width) - ScriptedScene.scrollOffset - i * (ScriptedScene.transposed ? l : k) < (ScriptedScene.transposed ? l : k) || i < j && i * (ScriptedScene.transposed ? l : k) + ScriptedScene.scrollOffset < 0)
            {
                int i1 = ScriptedScene.transposed ? l : k;
                ScriptedScene.scrollOffset = ScriptedScene.scrollOffset + (j - i) * i1;
                clampScroll();
            }
            setFocusIndex(ScriptedScene.pendingFocus);
            if ((activeMenu == 1 || activeMenu == 16 || activeMenu == 4 || currentState == 55) && soundEnabled)
            {
                playSound(9);
            }
        } else
        if (ScriptedScene.focus != -1 && ScriptedScene.pendingFocus != -1)
        {
            setFocusIndex(ScriptedScene.focus);
        }
        return true;
    }

    private static int rowOf(int i)
    {
        return i < 0 || i >= ScriptedScene.itemCount ? 0 : i / ScriptedScene.columns;
    }

    private static void moveFocus(int i)
    {
        moveFocusDirection(i, true);
    }

    private static void moveFocusDirection(int i, boolean flag)
    {
        if (ScriptedScene.itemCount > 1)
        {
            switch(i)
            {
            case 1:
            case 8:
                if (ScriptedScene.transposed)
                {
                    ScriptedScene.pendingFocus = upIndex(flag);
                    return;
                }
                ScriptedScene.pendingFocus = prevIndex(flag);
                return;

            case 2:
            case 14:
                if (ScriptedScene.transposed)
                {
                    ScriptedScene.pendingFocus = downIndex(flag);
                    return;
                }
                break;

            case 3:
            case 10:
                if (ScriptedScene.transposed)
                {
                    ScriptedScene.pendingFocus = prevIndex(flag);
                    return;
                }
                ScriptedScene.pendingFocus = upIndex(flag);
                return;

            case 4:
            case 12:
                if (!ScriptedScene.transposed)
                {
                    ScriptedScene.pendingFocus = downIndex(flag);
                    return;
                }
                break;

            default:
                return;
            }
            boolean flag1 = flag;
            int k;
            if ((k = ScriptedScene.focus) == ScriptedScene.itemCount - 1)
            {
                if (flag1)
                {
                    k = 0;
                }
            } else
            if (flag1 || (k + 1) % ScriptedScene.columns != 0)
            {
                k++;
                while (!isSelectable(k))
                {
                    k++;
                    if (k > ScriptedScene.itemCount)
                    {
                        k = 0;
                    }
                }
            }
            ScriptedScene.pendingFocus = k;
        }
    }

    private static int prevIndex(boolean flag)
    {
        int i;
        if ((i = ScriptedScene.focus) == 0)
        {
            if (flag)
            {
                i = ScriptedScene.itemCount - 1;
            }
        } else
        {
            if (!flag && i % ScriptedScene.columns == 0)
            {
                return i;
            }
            i--;
            while (!isSelectable(i))
            {
                if (--i < 0)
                {
                    i = ScriptedScene.itemCount - 1;
                }
            }
        }
        return i;
    }

    private static int downIndex(boolean flag)
    {
        int i;
        if ((i = ScriptedScene.focus) + ScriptedScene.columns >= ScriptedScene.itemCount)
        {
            if (flag)
            {
                i = (i + ScriptedScene.columns) % ScriptedScene.columns;
            } else
            if (i / ScriptedScene.columns < (ScriptedScene.itemCount - 1) / ScriptedScene.columns)
            {
                i = ScriptedScene.itemCount - 1;
            }
        } else
        {
            i += ScriptedScene.columns;
            while (!isSelectable(i))
            {
                if ((i += ScriptedScene.columns) > ScriptedScene.itemCount)
                {
                    i = ScriptedScene.focus;
                }
            }
        }
        return i;
    }

    private static int upIndex(boolean flag)
    {
        int i;
        if ((i = ScriptedScene.focus) - ScriptedScene.columns < 0)
        {
            if (flag)
            {
                i = ScriptedScene.itemCount - ScriptedScene.columns + i;
            }
        } else
        {
            i -= ScriptedScene.columns;
        }
        while (!isSelectable(i))
        {
            if ((i -= ScriptedScene.columns) < 0)
            {
                i = ScriptedScene.itemCount - 1;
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
        if (i >= 0 && i < ScriptedScene.itemCount)
        {
            return columnActive[i] == 1;
        } else
        {
            return false;
        }
    }

    private static void setFocusIndex(int i)
    {
        ScriptedScene.lastFocus = ScriptedScene.focus;
        ScriptedScene.focus = i;
        ScriptedScene.pendingFocus = -1;
        ScriptedScene.pendingRedraw = true;
    }

    private static void focusWithScroll(int i, boolean flag, int j)
    {
        ScriptedScene.selectItem(ScriptedScene.selRow, ScriptedScene.selCol);
        int k = ScriptedScene.width;
        int l = ScriptedScene.height;
        int i1 = (ScriptedScene.transposed ? l : k) * (i / ScriptedScene.columns);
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
