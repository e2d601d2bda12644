import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScriptedScene extends GameUtil {

    public ScriptedScene(Object _scene, Object _list) {
        super(_scene, _list);
        setSceneImage(null);
        opSizes[0] = 7;
        opSizes[1] = 4;
        opSizes[2] = 0;
        opSizes[3] = 10;
        opSizes[4] = 23;
        opSizes[5] = 10;
        opSizes[6] = 15;
        opSizes[7] = 4;
        opSizes[8] = 22;
        opSizes[9] = 15;
        opSizes[10] = 6;
        opSizes[11] = 1;
        opSizes[12] = 16;
        opSizes[17] = 17;
        opSizes[13] = 12;
        opSizes[14] = 0;
        opSizes[15] = 4;
        opSizes[16] = 24;
        opSizes[18] = 12;
    }

    private static short[] clipRects;
    private static int clipCount;
    private static int[] itemCounts;
    private static boolean animEnabled = true;
    private static Sprite[] sprites;
    private static Sprite[] textSprites;
    private static byte[][] blockData2;
    private static short[][] blockOffsets2;
    private static byte[][] blockIndexBytes2;
    // payload size of each opcode after the 7 byte item header
    private static int[] opSizes = new int[19];
    private static byte[] data;
    private static int blockIndex;
    static int pos;
    static int opcode;
    private static int itemIndex;
    private static int stateValue;
    private static boolean stopFlag;
    static boolean visible;
    private static boolean resetFlag;
    private static boolean flipX;
    private static boolean flipY;
    static int offsetX;
    static int offsetY;
    static int width;
    static int height;
    static int arcStart;
    static int arcEnd;
    static int x1;
    private static int y1;
    private static int x2;
    private static int y2;
    private static int x3;
    private static int y3;
    static int spriteId;
    static int textX;
    static int animIndex;
    private static int extraIndex;
    private static int alignX;
    private static int alignY;
    static int textId;
    private static int extra;
    private static int textStyle;
    private static int scrollStart;
    private static int scrollCount;
    private static int lineSpacing;
    private static int textAlign;
    static boolean useFrameA;
    static boolean useFrameB;
    private static boolean altFrame;
    private static int frameIndex;
    private static int altFrameIndex;
    private static int colorValue;
    private static int colorValue2;
    private static int colorValue3;
    private static int gradCount;
    private static boolean fillFlag;
    private static boolean wrapFlag;
    private static int fillStep;
    private static int fillMode;
    static int spriteRef;
    private static int targetItem;
    private static int padX;
    private static int padY;
    private static int alignFlag;
    private static int scrollX;
    private static int scrollStep;
    // x and y of every block, stored as pairs
    private static short[] blockPos;
    private static int baseX;
    public static int baseY;
    private static String sceneName;
    private static int blockTotal;
    private static int[] tmpRect = new int[4];
    private static int[] tmpRect2 = new int[4];
    private static SoundPlayer[] actors;
    private static int[] actorMap;
    private static boolean clipEnabled;
    private static Image sceneImage;
    private static Graphics sceneGraphics;
    private static byte[] blockState;
    private static byte[] blockCounts;
    private static short[][] sectionIds;
    private static byte[][] sectionOpCounts;
    private static int[][] blockFlags;
    private static int animSpeed;
    private static short[][] opOffsets;
    private static byte[][] blockCodes;
    private static boolean[][] clipFlags;
    private static int[][] loopCounters;
    private static byte[][] opTypes;
    private static byte[][] opFlags;
    private static int[][] opStart;
    private static int[][] opPos;
    private static int[][] opEnd;
    private static int[][] animStartX;
    private static int[][] animStartY;
    private static int[][] slotBlockId;
    private static int[][] animEndX;
    private static int[][] animEndY;
    private static short[] slotActive;
    private static short[] slotOpCount;
    private static short[] slotOpBase;
    private static byte[][] blockBytes;
    private static short[][] blockOffsets;
    private static short[][] slotTimers;
    private static int[] slotCursor;
    private static int animStartValue;
    private static int animEndValue;
    private static int lastArg;
    private static int lastWidth;
    private static int lastHeight;
    private static boolean lastFlag;
    private static String[][] strings;

    static int scrollOffset;
    static int scrollMin;
    static int listCount;
    static int lastFocus1;
    static int lastFocus2;
    static int lastFocus3;
    static int prevFocus;
    static int listBlock = -1;
    static int listItem;
    static int listId;
    private static int cursorSlot;
    static int listFirst;
    static int itemsPerRow;
    static boolean vertical;
    static boolean pendingFlag;
    private static Object[][] pendingValues = new Object[50][2];
    static int n = 0;

    private static final int GRADIENT = 17;

    private static final int TEXT_SPRITE = 12;

    private static final int SCENE_BLOCK_COUNT = 104;

    private static byte readByte() {
        return data[pos++];
    }

    private static int readUnsignedByte() {
        return data[pos++] & 0xff;
    }

    private static void writeByte(int val) {
        data[pos++] = (byte) val;
    }

    private static void writeBoolean(boolean v) {
        writeByte(v ? 1 : 0);
    }

    private static boolean readBoolean() {
        return readUnsignedByte() != 0;
    }

    private static int readShort() {
        return (short) (readUnsignedByte() | readUnsignedByte() << 8);
    }

    private static int readUnsignedShort() {
        return readUnsignedByte() | readUnsignedByte() << 8;
    }

    private static void writeShort(int val) {
        writeByte(val);
        writeByte(val >> 8);
    }

    private static void skip(int n) {
        pos += n;
    }

    public static void readCommandHeader(int idx) {
        opcode = readByte();
        stateValue = readUnsignedShort();
        itemIndex = idx;
        offsetX = readShort();
        offsetY = readShort();
        offsetX += baseX;
        offsetY += baseY;
    }

    public static void decodeCommand(int op) {
        resetFlag = false;
        targetItem = -1;

        switch (op) {
        case 0:
            spriteId = readUnsignedByte();
            textX = readShort();
            visible = readBoolean();
            frameIndex = readByte();
            animIndex = readByte();
            extraIndex = readByte();
            break;
        case 1:
            width = readUnsignedShort();
            height = readUnsignedShort();
            break;
        case 2:
            break;
        case 3:
            spriteId = readUnsignedByte();
            textId = readShort();
            visible = readBoolean();
            altFrame = readBoolean();
            alignX = readUnsignedByte();
            alignY = readUnsignedByte();
            frameIndex = readByte();
            altFrameIndex = readByte();
            extra = readByte();
            break;
        case 4:
            width = readUnsignedShort();
            height = readUnsignedShort();
            textStyle = readByte();
            spriteId = readUnsignedByte();
            textId = readShort();
            visible = readBoolean();
            altFrame = readBoolean();
            alignX = readUnsignedByte();
            alignY = readUnsignedByte();
            frameIndex = readByte();
            altFrameIndex = readByte();
            extra = readByte();
            scrollStart = readShort();
            scrollCount = readShort();
            lineSpacing = readShort();
            textAlign = readByte();
            wrapFlag = readBoolean();
            break;
        case 5:
            visible = readBoolean();
            width = readUnsignedShort();
            height = readUnsignedShort();
            colorValue = readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8
                    | readUnsignedByte();
            fillFlag = readBoolean();
            break;
        case 6:
            visible = readBoolean();
            width = readUnsignedShort();
            height = readUnsignedShort();
            colorValue = readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8
                    | readUnsignedByte();
            colorValue2 = readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8
                    | readUnsignedByte();
            fillStep = readUnsignedByte() == 0 ? 4 : 16;
            fillMode = readUnsignedByte();
            break;
        case 7:
            visible = readUnsignedShort() == 1;
            spriteRef = readShort();
            break;
        case 8:
            x1 = readUnsignedShort();
            y1 = readUnsignedShort();
            x2 = readUnsignedShort();
            y2 = readUnsignedShort();
            x3 = readUnsignedShort();
            y3 = readUnsignedShort();
            colorValue = readUnsignedShort() << 24 | readUnsignedShort() << 16 | readUnsignedShort() << 8
                    | readUnsignedShort();
            visible = readUnsignedShort() == 1;
            break;
        case 9:
            x1 = readUnsignedShort();
            y1 = readUnsignedShort();
            x2 = readUnsignedShort();
            y2 = readUnsignedShort();
            colorValue = readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8
                    | readUnsignedByte();
            width = readUnsignedByte();
            alignFlag = readUnsignedByte();
            visible = readBoolean();
            break;
        case 10:
            width = readUnsignedShort();
            height = readUnsignedShort();
            flipX = readBoolean();
            flipY = readBoolean();
            break;
        case 11:
            stopFlag = readBoolean();
            break;
        case TEXT_SPRITE:
        case GRADIENT:
            spriteId = readUnsignedByte();
            textX = readShort();
            visible = readBoolean();
            useFrameB = op == GRADIENT ? readBoolean() : false;
            frameIndex = readByte();
            animIndex = readByte();
            resetFlag = readBoolean();
            altFrameIndex = readByte();
            targetItem = readShort();
            padX = readShort();
            padY = readShort();
            altFrame = readBoolean();
            useFrameA = readBoolean();
            break;
        case 13:
            width = readUnsignedShort();
            height = readUnsignedShort();
            colorValue = readUnsignedByte() << 16 | readUnsignedByte() << 8 | readUnsignedByte();
            arcStart = readShort();
            arcEnd = readShort();
            visible = readBoolean();
            break;
        case 14:
            break;
        case 15:
            width = readUnsignedShort();
            height = readUnsignedShort();
            break;
        case 16:
            x1 = readUnsignedShort();
            y1 = readUnsignedShort();
            x2 = readUnsignedShort();
            y2 = readUnsignedShort();
            colorValue = readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8
                    | readUnsignedByte();
            gradCount = readUnsignedByte();
            colorValue2 = readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8
                    | readUnsignedByte();
            colorValue3 = readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8
                    | readUnsignedByte();
            width = readUnsignedByte();
            alignFlag = readUnsignedByte();
            visible = readBoolean();
            break;
        case 18:
            width = readUnsignedShort();
            height = readUnsignedShort();
            spriteId = readUnsignedByte();
            textId = readShort();
            visible = readBoolean();
            frameIndex = readByte();
            scrollStep = readUnsignedByte();
            scrollX = readShort();
            break;
        default:
            break;
        }
    }

    private static int findByteIndex(int _block, int val) {
        for (int i = 0; i < blockIndexBytes2[_block].length; i++) {
            if ((blockIndexBytes2[_block][i] & 0xff) == val)
                return i;
        }
        return -1;
    }

    public static int selectBlock(int _blockIndex) {
        blockIndex = _blockIndex;
        data = blockData2[_blockIndex];
        pos = 0;
        baseX = blockPos[_blockIndex << 1];
        baseY = blockPos[(_blockIndex << 1) + 1];
        return data.length;
    }

    public static void selectItem(int _blockIndex, int _itemIndex) {
        int oldPos = pos;
        selectBlock(_blockIndex);
        pos = blockOffsets2[_blockIndex][_itemIndex];

        readCommandHeader(_itemIndex);
        decodeCommand(opcode);
        pos = oldPos;
    }

    public static void encodeItem(int _blockIndex, int _itemIndex) {
        int oldPos = pos;
        selectBlock(_blockIndex);
        pos = blockOffsets2[_blockIndex][_itemIndex];

        opcode = readByte();
        stateValue = readUnsignedShort();
        itemIndex = _itemIndex;
        skip(2);
        skip(2);
        skip(-4);
        writeShort(offsetX - baseX);
        writeShort(offsetY - baseY);

        switch (opcode) {
        case 0:
            writeByte(spriteId);
            writeShort(textX);
            writeBoolean(visible);
            writeByte(frameIndex);
            writeByte(animIndex);
            writeByte(extraIndex);
            break;
        case 1:
            writeShort(width);
            writeShort(height);
            break;
        case 3:
            writeByte(spriteId);
            writeShort(textId);
            writeBoolean(visible);
            writeBoolean(altFrame);
            writeByte(alignX);
            writeByte(alignY);
            writeByte(frameIndex);
            writeByte(altFrameIndex);
            writeByte(extra);
            break;
        case 4:
            writeShort(width);
            writeShort(height);
            writeByte(textStyle);
            writeByte(spriteId);
            writeShort(textId);
            writeBoolean(visible);
            writeBoolean(altFrame);
            writeByte(alignX);
            writeByte(alignY);
            writeByte(frameIndex);
            writeByte(altFrameIndex);
            writeByte(extra);
            writeShort(scrollStart);
            writeShort(scrollCount);
            writeShort(lineSpacing);
            writeByte(textAlign);
            writeBoolean(wrapFlag);
            break;
        case 5:
            writeBoolean(visible);
            writeShort(width);
            writeShort(height);
            int a1 = colorValue >> 24 & 0xff;
            int b1 = colorValue >> 16 & 0xff;
            int c1 = colorValue >> 8 & 0xff;
            int d1 = colorValue & 0xff;
            writeByte(a1);
            writeByte(b1);
            writeByte(c1);
            writeByte(d1);
            writeBoolean(fillFlag);
            break;
        case 6:
            writeBoolean(visible);
            writeShort(width);
            writeShort(height);
            int a2 = colorValue >> 24 & 0xff;
            int b2 = colorValue >> 16 & 0xff;
            int c2 = colorValue >> 8 & 0xff;
            int d2 = colorValue & 0xff;
            writeByte(a2);
            writeByte(b2);
            writeByte(c2);
            writeByte(d2);
            int a3 = colorValue2 >> 24 & 0xff;
            int b3 = colorValue2 >> 16 & 0xff;
            int c3 = colorValue2 >> 8 & 0xff;
            int d3 = colorValue2 & 0xff;
            writeByte(a3);
            writeByte(b3);
            writeByte(c3);
            writeByte(d3);
            writeByte(fillStep == 4 ? 0 : 1);
            writeByte(fillMode);
            break;
        case 7:
            writeShort(visible ? 1 : 0);
            writeShort(spriteRef);
            break;
        case 8:
            writeShort(x1);
            writeShort(y1);
            writeShort(x2);
            writeShort(y2);
            writeShort(x3);
            writeShort(y3);
            int a4 = colorValue >> 24 & 0xff;
            int b4 = colorValue >> 16 & 0xff;
            int c4 = colorValue >> 8 & 0xff;
            int d4 = colorValue & 0xff;
            writeShort(a4);
            writeShort(b4);
            writeShort(c4);
            writeShort(d4);
            writeShort(visible ? 1 : 0);
            break;
        case 9:
            writeShort(x1);
            writeShort(y1);
            writeShort(x2);
            writeShort(y2);
            int a5 = colorValue >> 24 & 0xff;
            int b5 = colorValue >> 16 & 0xff;
            int c5 = colorValue >> 8 & 0xff;
            int d5 = colorValue & 0xff;
            writeByte(a5);
            writeByte(b5);
            writeByte(c5);
            writeByte(d5);
            writeByte(width);
            writeByte(alignFlag);
            writeBoolean(visible);
            break;
        case 10:
            writeShort(width);
            writeShort(height);
            writeBoolean(flipX);
            writeBoolean(flipY);
            break;
        case 11:
            writeBoolean(stopFlag);
            break;
        case 12:
        case 17:
            writeByte(spriteId);
            writeShort(textX);
            writeBoolean(visible);
            if (opcode == 17)
                writeBoolean(useFrameB);
            writeByte(frameIndex);
            writeByte(animIndex);
            writeBoolean(resetFlag);
            writeByte(altFrameIndex);
            writeShort(targetItem);
            writeShort(padX);
            writeShort(padY);
            writeBoolean(altFrame);
            writeBoolean(useFrameA);
            break;
        case 13:
            writeShort(width);
            writeShort(height);
            int a6 = colorValue >> 16 & 0xff;
            int b6 = colorValue >> 8 & 0xff;
            int c6 = colorValue & 0xff;
            writeByte(a6);
            writeByte(b6);
            writeByte(c6);
            writeShort(arcStart);
            writeShort(arcEnd);
            writeBoolean(visible);
            break;
        case 15:
            writeShort(width);
            writeShort(height);
            break;
        case 16:
            writeShort(x1);
            writeShort(y1);
            writeShort(x2);
            writeShort(y2);
            int a7 = colorValue >> 24 & 0xff;
            int b7 = colorValue >> 16 & 0xff;
            int c7 = colorValue >> 8 & 0xff;
            int d7 = colorValue & 0xff;
            writeByte(a7);
            writeByte(b7);
            writeByte(c7);
            writeByte(d7);
            writeByte(gradCount);
            int a8 = colorValue2 >> 24 & 0xff;
            int b8 = colorValue2 >> 16 & 0xff;
            int c8 = colorValue2 >> 8 & 0xff;
            int d8 = colorValue2 & 0xff;
            writeByte(a8);
            writeByte(b8);
            writeByte(c8);
            writeByte(d8);
            int a9 = colorValue3 >> 24 & 0xff;
            int b9 = colorValue3 >> 16 & 0xff;
            int c9 = colorValue3 >> 8 & 0xff;
            int d9 = colorValue3 & 0xff;
            writeByte(a9);
            writeByte(b9);
            writeByte(c9);
            writeByte(d9);
            writeByte(width);
            writeByte(alignFlag);
            writeBoolean(visible);
            break;
        case 18:
            writeShort(width);
            writeShort(height);
            writeByte(spriteId);
            writeShort(textId);
            writeBoolean(visible);
            writeByte(frameIndex);
            writeByte(scrollStep);
            writeShort(scrollX);
            break;
        default:
            break;
        }

        pos = oldPos;
    }

    // Loads the item and, if it links to another item, leaves that one loaded.
    private static boolean isChained(int _blockIndex, int _itemIndex) {
        selectItem(_blockIndex, _itemIndex);

        if (targetItem == -1)
            return false;

        int oldPos = pos;
        int oldIndex = findByteIndex(_blockIndex, targetItem);
        if (oldIndex != -1)
            selectItem(_blockIndex, oldIndex);

        pos = oldPos;

        if (oldIndex != -1)
            return true;
        else
            return false;
    }

    public static void applyItem(int _blockIndex, int _itemIndex, boolean _visible) {
        selectItem(_blockIndex, _itemIndex);
        visible = _visible;
        encodeItem(_blockIndex, _itemIndex);

        if (isChained(_blockIndex, _itemIndex)) {
            visible = _visible;
            encodeItem(_blockIndex, itemIndex);
            selectItem(_blockIndex, _itemIndex);
        }
    }

    public static void setFrameB(int _blockIndex, int _itemIndex, boolean _v) {
        selectItem(_blockIndex, _itemIndex);
        useFrameB = _v;
        encodeItem(_blockIndex, _itemIndex);
    }

    public static boolean isItemEnabled(int _blockIndex, int _itemIndex) {
        selectItem(_blockIndex, _itemIndex);
        return visible;
    }

    public static void applyRangeVisible(int _blockIndex, int _startIndex, int _endIndex, boolean _v) {
        if (_startIndex > _endIndex)
            return;

        for (int i = _startIndex; i <= _endIndex; i++) {
            selectItem(_blockIndex, i);
            visible = _v;
            encodeItem(_blockIndex, i);
        }
    }

    public static void markRangeDirty(int _blockIndex, int _startIndex, int _endIndex) {
        if (_endIndex < 0)
            return;

        for (int i = _startIndex; i <= _endIndex; i++) {
            selectItem(_blockIndex, i);
            resetFlag = true;
            encodeItem(_blockIndex, i);
        }
    }

    public static void updateSpriteItem(int _blockIndex, int _itemIndex, boolean _flag) {
        selectItem(_blockIndex, _itemIndex);

        if (opcode != TEXT_SPRITE && opcode != GRADIENT)
            return;

        sprites[spriteId].getBounds(tmpRect, textX, offsetX, offsetY, 0);
        sprites[spriteId].getBounds(tmpRect2, textX + 1, offsetX, offsetY, 0);

        int minX = Math.min(tmpRect[0], tmpRect2[0]);
        int minY = Math.min(tmpRect[1], tmpRect2[1]);
        int maxX = Math.max(tmpRect[2], tmpRect2[2]);
        int maxY = Math.max(tmpRect[3], tmpRect2[3]);

        tmpRect[0] = minX;
        tmpRect[1] = minY;
        tmpRect[2] = maxX - minX;
        tmpRect[3] = maxY - minY;

        if (_itemIndex < Math.abs(blockState[_blockIndex])) {
            addClipRect(tmpRect[0], tmpRect[1], tmpRect[2], tmpRect[3]);
            toggleBlock(_blockIndex, true);
        }

        useFrameA = _flag;

        if (altFrameIndex != -1) {
            altFrame = _flag;
        }
        else {
            if (animIndex >= 0) {
                int actorIdx = findActorIndex(_blockIndex, itemIndex);

                if (actorIdx >= 0) {
                    actors[actorIdx].setAnim(animIndex + (_flag ? 1 : 0), -1);
                }

                removeActor(_blockIndex);
            }
        }

        encodeItem(_blockIndex, _itemIndex);

        if (isChained(_blockIndex, _itemIndex)) {
            altFrame = _flag;
            encodeItem(_blockIndex, itemIndex);
            selectItem(_blockIndex, _itemIndex);
        }
    }

    public static void setSpriteId(int _blockIndex, int _itemIndex, int _spriteId) {
        selectItem(_blockIndex, _itemIndex);
        spriteId = _spriteId;
        encodeItem(_blockIndex, _itemIndex);
    }

    public static void setOffsetX(int _blockIndex, int _itemIndex, int _offsetX) {
        selectItem(_blockIndex, _itemIndex);
        offsetX = _offsetX;
        encodeItem(_blockIndex, _itemIndex);
    }

    public static void setPosition(int _blockIndex, int _itemIndex, int _offsetX, int _offsetY) {
        selectItem(_blockIndex, _itemIndex);
        offsetX = _offsetX;
        offsetY = _offsetY;
        encodeItem(_blockIndex, _itemIndex);
    }

    public static void setOffsetY(int _blockIndex, int _itemIndex, int _offsetY) {
        selectItem(_blockIndex, _itemIndex);
        offsetY = _offsetY;
        encodeItem(_blockIndex, _itemIndex);
    }

    public static void setWidth(int _blockIndex, int _itemIndex, int _width) {
        selectItem(_blockIndex, _itemIndex);
        width = _width;
        encodeItem(_blockIndex, _itemIndex);
    }

    public static void setTextX(int _blockIndex, int _itemIndex, int _textX) {
        selectItem(_blockIndex, _itemIndex);
        textX = _textX;
        encodeItem(_blockIndex, _itemIndex);
    }

    public static void setResetFlag(int _blockIndex, int _itemIndex, boolean _flag) {
        selectItem(_blockIndex, _itemIndex);
        resetFlag = _flag;
        encodeItem(_blockIndex, _itemIndex);
    }

    public static void setTextId(int _blockIndex, int _itemIndex, int _textId) {
        selectItem(_blockIndex, _itemIndex);
        textId = _textId;
        strings[_blockIndex][_itemIndex] = null;
        scrollX = 0;
        encodeItem(_blockIndex, _itemIndex);
    }

    public static void setText(int _blockIndex, int _itemIndex, String _str) {
        strings[_blockIndex][_itemIndex] = _str;
    }

    public static void setBlockPosition(int _blockIndex, int _x, int _y) {
        blockPos[_blockIndex << 1] = (short) _x;
        setBlockSize(_blockIndex, _y);
    }

    public static void setBlockSize(int _blockIndex, int _y) {
        blockPos[(_blockIndex << 1) + 1] = (short) _y;
    }

    public static void loadScene(
            String _sceneName,
            int _blockTotal,
            Sprite[] _sprites,
            Sprite[] _textSprites) {
        sceneName = _sceneName;
        blockTotal = SCENE_BLOCK_COUNT;
        sprites = _sprites;
        textSprites = _textSprites;

        blockData2 = new byte[blockTotal][];
        blockPos = new short[blockTotal << 1];
        blockState = new byte[blockTotal];
        itemCounts = new int[blockTotal];
        blockOffsets2 = new short[blockTotal][];
        blockIndexBytes2 = new byte[blockTotal][];
        strings = new String[blockTotal][];

        if (actors == null) {
            actors = new SoundPlayer[60];

            for (int i = 0; i < 60; i++)
                actors[i] = new SoundPlayer();
        }

        if (actorMap == null) {
            actorMap = new int[60];

            for (int i = 0; i < 60; i++)
                actorMap[i] = -1;
        }

        clipRects = new short[200];
        clipRects[2] = -1;

        blockCounts = new byte[blockTotal];
        sectionIds = new short[blockTotal][];
        sectionOpCounts = new byte[blockTotal][];
        blockFlags = new int[blockTotal][];
        blockCodes = new byte[blockTotal][];
        blockBytes = new byte[blockTotal][];
        slotCursor = new int[blockTotal];
        opOffsets = new short[blockTotal][];
        clipFlags = new boolean[blockTotal][];
        loopCounters = new int[blockTotal][];
        opTypes = new byte[blockTotal][];
        opFlags = new byte[blockTotal][];
        opStart = new int[blockTotal][];
        opPos = new int[blockTotal][];
        opEnd = new int[blockTotal][];
        animStartX = new int[blockTotal][];
        animStartY = new int[blockTotal][];
        slotBlockId = new int[blockTotal][];
        animEndX = new int[blockTotal][];
        animEndY = new int[blockTotal][];
        slotTimers = new short[blockTotal][];
        slotOpCount = new short[blockTotal];
        slotActive = new short[blockTotal];

        for (int i = 0; i < slotActive.length; i++)
            slotActive[i] = -1;

        slotOpBase = new short[blockTotal];
        blockOffsets = blockOffsets2;

        openPack(sceneName);

        for (int blockIdx = 0; blockIdx < blockTotal; blockIdx++) {
            if (blockData2[blockIdx] == null) {
                blockData2[blockIdx] = readBytes(blockIdx);

                // the animation script of a block follows all item blocks
                byte[] blockData = readBytes(blockTotal + blockIdx);

                animSpeed = 0;
                short index = 1;
                byte blockSectionCount = blockData[0];
                blockCounts[blockIdx] = blockSectionCount;

                if (blockSectionCount != 0) {
                    sectionIds[blockIdx] = new short[blockSectionCount];
                    sectionOpCounts[blockIdx] = new byte[blockSectionCount];
                    blockFlags[blockIdx] = new int[blockSectionCount];

                    for (int i = 0; i < blockSectionCount; i++) {
                        sectionIds[blockIdx][i] = readShortAt(blockData, index);
                        index += 2;
                        sectionOpCounts[blockIdx][i] = blockData[index++];
                        animSpeed += sectionOpCounts[blockIdx][i];
                        blockFlags[blockIdx][i] = 0;
                    }

                    opOffsets[blockIdx] = new short[animSpeed + 1];
                    clipFlags[blockIdx] = new boolean[animSpeed];
                    loopCounters[blockIdx] = new int[animSpeed];
                    opTypes[blockIdx] = new byte[animSpeed];
                    opFlags[blockIdx] = new byte[animSpeed];
                    opStart[blockIdx] = new int[animSpeed];
                    opPos[blockIdx] = new int[animSpeed];
                    opEnd[blockIdx] = new int[animSpeed];
                    animStartX[blockIdx] = new int[animSpeed];
                    animStartY[blockIdx] = new int[animSpeed];
                    slotBlockId[blockIdx] = new int[animSpeed];
                    animEndX[blockIdx] = new int[animSpeed];
                    animEndY[blockIdx] = new int[animSpeed];

                    for (int i = 0; i < animSpeed; i++) {
                        slotBlockId[blockIdx][i] = -1;
                    }

                    blockCodes[blockIdx] = blockData;

                    int i = 0;

                    for (int j = 0; j < blockSectionCount; j++)
                        for (int k = 0; k < sectionOpCounts[blockIdx][j]; k++) {
                            opOffsets[blockIdx][i] = index;
                            short next = (short) (index + 1);
                            byte type = blockData[index];
                            opTypes[blockIdx][i] = type;

                            if (type == 2) {
                                opFlags[blockIdx][i] = blockData[next];
                                next += 3;
                            }

                            short i2 = readShortAt(blockData, next);
                            index = (short) (next + 2);

                            for (int l1 = 0; l1 < i2; l1++) {
                                short countPos = (short) (index + 2);
                                index = (short) (countPos + 1);
                                byte k2 = blockData[countPos];

                                for (int j3 = 0; j3 < k2; j3++) {
                                    short cmdPos = index;
                                    index++;

                                    switch (blockData[cmdPos]) {
                                    case 21:
                                        index += 4;
                                        break;
                                    case 22:
                                        index++;
                                        break;
                                    case 100:
                                        index++;
                                        break;
                                    case 101:
                                        index += 2;
                                        break;
                                    case 102:
                                        index += 2;
                                        break;
                                    case 103:
                                        index += 2;
                                        break;
                                    case 104:
                                        index++;
                                        break;
                                    case 105:
                                        index += 2;
                                        break;
                                    case 106:
                                        index++;
                                        break;
                                    case 107:
                                        index++;
                                        break;
                                    default:
                                        break;
                                    }
                                }
                            }

                            i++;
                        }

                    opOffsets[blockIdx][animSpeed] = index;
                    blockBytes[blockIdx] = blockData2[blockIdx];
                    slotTimers[blockIdx] = new short[100];
                    slotCursor[blockIdx] = 0;
                }

                // find the first stop marker (opcode 11) of the block
                if (blockState[blockIdx] == 0) {
                    int n = selectBlock(blockIdx);

                    int j = 0;
                    while (pos < n) {
                        readCommandHeader(j);

                        if (opcode == 11) {
                            decodeCommand(11);

                            if (stopFlag) {
                                blockState[blockIndex] = (byte) j;
                                toggleBlock(blockIndex, true);
                                break;
                            }
                        }
                        else {
                            skip(opSizes[opcode]);
                        }

                        j++;
                    }
                }

                // index all items of the block
                int n = selectBlock(blockIdx);

                int pasCount2 = 0;

                int j = 0;
                while (pos < n) {
                    Sprite.entryPositions[pasCount2++] = pos;

                    readCommandHeader(j);
                    decodeCommand(opcode);

                    itemCounts[blockIdx]++;
                    j++;
                }

                strings[blockIdx] = new String[itemCounts[blockIdx]];
                blockOffsets2[blockIdx] = new short[itemCounts[blockIdx]];
                blockIndexBytes2[blockIdx] = new byte[itemCounts[blockIdx]];

                for (int i = 0; i < itemCounts[blockIdx]; i++) {
                    blockOffsets2[blockIdx][i] = (short) Sprite.entryPositions[i];
                    selectItem(blockIdx, i);
                    blockIndexBytes2[blockIdx][i] = (byte) stateValue;
                }
            }
        }

        closePack();
    }

    public static void resetStringArrays() {
        for (int i = 0; i < blockTotal; i++)
            strings[i] = new String[itemCounts[i]];
    }

    public static int getItemCount(int _blockIndex) {
        return itemCounts[_blockIndex];
    }

    public static void drawAt(Graphics g, int _blockIndex, int x, int y) {
        drawScene(g, _blockIndex, x, y, false);
    }

    public static void drawScene(Graphics g, int _blockIndex, int x, int y, boolean clear) {
        if (hasClipRects()) {
            if (!hasBlockData(_blockIndex))
                return;

            int i = 0;

            while (true) {
                boolean found;

                if (i + 2 < clipRects.length && clipRects[i + 2] != -1) {
                    tmpRect[0] = clipRects[i];
                    tmpRect[1] = clipRects[i + 1];
                    tmpRect[2] = clipRects[i + 2];
                    tmpRect[3] = clipRects[i + 3];
                    found = true;
                }
                else
                    found = false;

                if (!found)
                    break;

                setClip(sceneGraphics, tmpRect[0], tmpRect[1], tmpRect[2], tmpRect[3]);
                toggleBlock(_blockIndex, true);
                drawItemsAt(sceneGraphics, _blockIndex, x, y, clear, true);
                setClip(sceneGraphics, 0, 0, sceneImage.getWidth(), sceneImage.getHeight());

                i += 4;
            }
        } else
            drawItemsAt(g, _blockIndex, x, y, clear, false);
    }

    private static void drawItemsAt(Graphics g2, int _blockIndex, int x, int y, boolean clear, boolean isClipTarget) {
        if (clear)
            drawImage(g2, sceneImage, 0, 0, 20, false);

        GameScreen.pushClip();

        if (!hasActor(_blockIndex)) {
            assignActors(_blockIndex);
        }

        Graphics oldG = currentGraphics;

        int n = selectBlock(_blockIndex);

        int pasIndex = 0;

        while (pos < n) {
            readCommandHeader(pasIndex);

            int opX = x + offsetX;
            int opY = y + offsetY;

            decodeCommand(opcode);

            currentGraphics = g2;

            if (clipEnabled) {
                if (blockState[_blockIndex] < 0) {
                    if (pasIndex < -blockState[_blockIndex])
                        currentGraphics = sceneGraphics;
                    else
                        toggleBlock(_blockIndex, false);
                }

                if (blockState[_blockIndex] > 0 && ((pasIndex <= blockState[_blockIndex]) || isClipTarget) && opcode != 7)
                    currentGraphics = null;
            }

            if (currentGraphics != null) {
                Sprite sprite;

                switch (opcode) {
                    case 0:
                        if (visible) {
                            sprite = sprites[spriteId];

                            if (frameIndex >= 0)
                                sprite.setPalette(frameIndex);

                            if (animIndex < 0)
                                sprite.draw(currentGraphics, textX, opX, opY, 0, 0, 0);
                            else {
                                int idx = findActorIndex(_blockIndex, itemIndex);
                                SoundPlayer p = actors[idx];
                                p.x = opX;
                                p.y = opY;
                                p.update();
                            }
                        }
                        break;
                    case 3:
                        if (visible) {
                            String message = resolveText(_blockIndex, itemIndex);
                            textSprites[spriteId].setPalette(altFrame ? altFrameIndex : frameIndex);
                            textSprites[spriteId].drawText(currentGraphics,
                                    message, opX, opY, alignX | alignY);
                        }
                        break;
                    case 4:
                        if (visible) {
                            String message = resolveText(_blockIndex, itemIndex);
                            if (message != null) {
                                if (textStyle >= 0) {
                                    textSprites[spriteId].align = textStyle;
                                } else {
                                    textSprites[spriteId].reset();
                                }
                                textSprites[spriteId].setPalette(altFrame ? altFrameIndex : frameIndex);
                                short[] aword0 = textSprites[spriteId].wrapText(message, width, wrapFlag);

                                if ((alignX & 8) != 0)
                                    opX += width;
                                else if ((alignX & 1) != 0)
                                    opX += width >> 1;

                                if ((alignY & 32) != 0)
                                    opY += height;
                                else if ((alignY & 2) != 0)
                                    opY += height >> 1;

                                // too many lines: show only what fits, from the top or the bottom
                                if (textAlign != -1) {
                                    int i9 = aword0[0];

                                    if (i9 > 1
                                            && i9
                                                    * textSprites[spriteId].getLineHeight()
                                                    + (i9 - 1) * textSprites[spriteId].getLineSpacing() > height) {
                                        scrollCount = height
                                                / (textSprites[spriteId].getLineHeight() + textSprites[spriteId].getLineSpacing());
                                        scrollStart = textAlign == 0 ? 0 : i9 - scrollCount;
                                    }
                                }
                                textSprites[spriteId].drawWrapped(currentGraphics, message, aword0, opX-2, opY,
                                        scrollStart, scrollCount, alignX | alignY, lineSpacing);
                            }
                        }

                        textSprites[spriteId].reset();
                        break;
                    case 5:
                        if (visible) {
                            if ((colorValue >> 24) == -1) {
                                int i = colorValue;
                                currentGraphics.setColor(i);

                                if (fillFlag) {
                                    int i11 = width - 1;
                                    int j5 = height - 1;

                                    fillRect(currentGraphics, opX, opY, i11, j5);
                                } else {
                                    int j11 = width;
                                    int k5 = height;

                                    drawRect(currentGraphics, opX, opY, j11, k5);
                                }
                            } else {
                                setColor(colorValue);
                                fillRectWithColor(currentGraphics, opX, opY, width, height);
                            }
                        }
                        break;
                    case 6:
                        if (visible) {
                            fillGradient(opX, opY, width, height, colorValue, colorValue2, fillStep);
                        }
                        break;
                    case 7:
                        if (visible && (spriteRef != -1)) {
                            int oldPos = pos;
                            int oldBlockIndex = blockIndex;

                            GameScreen.paintEntry(blockIndex, pasIndex);
                            if (hasBlockData(spriteRef) && isClipTarget)
                                toggleBlock(spriteRef, true);

                            boolean oldClip = clipEnabled;
                            clipEnabled = hasBlockData(spriteRef);

                            if (isClipTarget) {
                                if (clipEnabled)
                                    drawItemsAt(currentGraphics, spriteRef, opX, opY, false, true);
                            } else
                                drawItemsAt(currentGraphics, spriteRef, opX, opY, false, false);

                            clipEnabled = oldClip;
                            selectBlock(oldBlockIndex);
                            pos = oldPos;
                        }
                        break;
                    case 8:
                        if (visible) {
                            int arg = baseX + x;
                            int i2 = baseY + y;
                            int k11 = colorValue;
                            currentGraphics.setColor(k11);
                            int l2 = x1 + arg;
                            int i3 = y1 + i2;
                            int j3 = x2 + arg;
                            int k3 = y2 + i2;
                            int l5 = x3 + arg;
                            int i6 = y3 + i2;

                            drawTriangle(currentGraphics, l2, i3, j3, k3, l5, i6);
                        }
                        break;
                    case 9:
                        if (visible) {
                            int arg = baseX + x;
                            int i2 = baseY + y;
                            int l2 = x1 + arg;
                            int i3 = y1 + i2;
                            int j3 = x2 + arg;
                            int k3 = y2 + i2;
                            boolean flag = (colorValue >> 24) != -1;

                            if (flag) {
                                drawAlphaLine(currentGraphics, l2, i3, j3, k3, colorValue);
                            } else {
                                currentGraphics.setColor(colorValue);
                                drawLine(currentGraphics, l2, i3, j3, k3);
                            }

                            // thicker lines: repeat on alternating sides of the first one
                            if (width > 1) {
                                int l3 = alignFlag == 0 ? 0 : 1;
                                int i4 = 1 - l3;
                                int j4 = 1;

                                for (int k4 = 0; k4 < width - 1; k4++) {
                                    int l4 = j4 * l3;
                                    int i5 = j4 * i4;

                                    if (flag) {
                                        drawAlphaLine(currentGraphics, l2 + l4, i3 + i5, j3 + l4,
                                                k3 + i5, colorValue);
                                    } else {
                                        drawLine(currentGraphics, l2 + l4, i3 + i5, j3 + l4,
                                                k3 + i5);
                                    }

                                    if (k4 % 2 != 0)
                                        if (j4 > 0)
                                            j4++;
                                        else
                                            j4--;
                                    j4 = -j4;
                                }
                            }
                        }
                        break;
                    case 10:
                        if (flipX) {
                            if (flipY) {
                                int k4 = width;
                                int k5 = height;

                                clipRect(currentGraphics, opX, opY, k4, k5);
                            } else {
                                int k4 = width;
                                int k5 = height;

                                setClip(currentGraphics, opX, opY, k4, k5);
                            }
                        } else if (flipY) {
                            int l5 = offsetX - baseX;
                            int k6 = offsetY - baseY;
                            int width1 = width;
                            int height1 = height;

                            clipRect(currentGraphics, l5, k6, width1, height1);
                        } else {
                            int l5 = offsetX - baseX;
                            int k6 = offsetY - baseY;
                            int width1 = width;
                            int height1 = height;

                            setClip(currentGraphics, l5, k6, width1, height1);
                        }
                        break;
                    case TEXT_SPRITE:
                    case GRADIENT:
                        if (visible) {
                            if (frameIndex >= 0) {
                                sprites[spriteId].setPalette((altFrame ? altFrameIndex : frameIndex));
                            }

                            if (animIndex < 0) {
                                sprites[spriteId].draw(currentGraphics, getTextAnchorX(), opX, opY, 0, 0, 0);
                            } else {
                                int idx = findActorIndex(_blockIndex, itemIndex);
                                SoundPlayer p = actors[idx];
                                p.x = opX;
                                p.y = opY;
                                p.update();
                            }

                            int baseFrameX = sprites[spriteId].getFrameX(textX);
                            int baseFrameY = sprites[spriteId].getFrameY(textX);
                            int frameW = sprites[spriteId].getFrameWidth(textX);
                            int frameH = sprites[spriteId].getFrameHeight(textX);
                            int cx = baseFrameX + (frameW >> 1);
                            int cy = baseFrameY + (frameH >> 1);
                            cx += offsetX;
                            cy += offsetY;
                            cx += padX;
                            cy += padY;

                            // move the linked item to the centre of this frame
                            if (isChained(_blockIndex, pasIndex)) {
                                offsetX = cx;
                                offsetY = cy;

                                if (opcode == 4) {
                                    if ((alignX & 8) != 0)
                                        offsetX = offsetX + width;
                                    else if ((alignX & 1) != 0)
                                        offsetX = offsetX - (width >> 1);

                                    if ((alignY & 32) != 0)
                                        offsetY = offsetY + height;
                                    else if ((alignY & 2) != 0)
                                        offsetY = offsetY - (height >> 1);
                                }

                                encodeItem(_blockIndex, itemIndex);
                            }
                        }
                        break;
                    case 13:
                        if (visible) {
                            int i = colorValue;
                            currentGraphics.setColor(i);
                            int j10 = width;
                            int l4 = height;
                            int k10 = arcStart;
                            int l10 = arcEnd;
                            int i11 = opX;
                            int j11 = opY;
                            fillArc(currentGraphics, i11, j11, j10, l4, k10, l10);
                        }
                        break;
                    case 15: {
                        int j8 = blockIndex;
                        int oldPos2 = pos;
                        boolean oldClipEnabled = clipEnabled;
                        clipEnabled = false;
                        drawList();
                        clipEnabled = oldClipEnabled;
                        selectBlock(j8);
                        pos = oldPos2;
                        break;
                    }
                    case 16:
                        if (visible) {
                            int arg = baseX + x;
                            int i2 = baseY + y;
                            int i3 = x1 + arg;
                            int l5 = y1 + i2;
                            int k12 = x2 + arg;
                            int result1 = y2 + i2;
                            int k7 = alignFlag == 0 ? 0 : 1;
                            int row = 1 - k7;
                            int j9 = -k7 * (width >> 1);
                            int k9 = -row * (width >> 1);
                            int j10 = width - gradCount >> 1;
                            int i10 = colorValue3;
                            int step = j10 == 0 ? 0 : (colorValue2 - colorValue3) / j10;

                            // solid middle band, colour ramps on both edges
                            for (int k10 = 0; k10 < width; k10++) {
                                boolean flag2;
                                int color;

                                if (k10 >= j10 && k10 < width - j10) {
                                    color = colorValue;
                                    flag2 = true;
                                } else {
                                    color = i10;
                                    flag2 = false;
                                }

                                currentGraphics.setColor(color);
                                drawLine(currentGraphics, i3 + j9, l5 + k9, k12 + j9, result1 + k9);

                                if (!flag2) {
                                    if (k10 == j10 - 1) {
                                        i10 = colorValue2;
                                        step = -step;
                                    }
                                    i10 += step;
                                }

                                j9 += k7;
                                k9 += row;
                            }
                        }
                        break;
                    case 18:
                        if (visible) {
                            GameScreen.pushClip();
                            setClip(currentGraphics, opX, opY, width, height);
                            String s = resolveText(_blockIndex, itemIndex);
                            textSprites[spriteId].setText(s, null);
                            textSprites[spriteId].setPalette(frameIndex);
                            int i5 = Sprite.lastWidth;

                            // scrolling ticker when the text is wider than the box
                            if (i5 > width) {
                                textSprites[spriteId].drawText(currentGraphics, s, opX + width + scrollX, opY
                                        + (height >> 1), 6);
                                scrollX -= scrollX > -(width >> 1) ? scrollStep << 1 : scrollStep;

                                if (scrollX < -(i5 + width))
                                    scrollX = 0;
                                encodeItem(_blockIndex, itemIndex);
                            } else {
                                textSprites[spriteId].drawText(currentGraphics, s, opX + (width >> 1), opY
                                        + (height >> 1), 3);
                            }

                            GameScreen.popClip();
                        }
                        break;
                    default:
                        break;
                }
            }

            pasIndex++;
        }

        currentGraphics = oldG;

        GameScreen.popClip();
    }

    private static int getTextAnchorX() {
        if (useFrameA)
            return textX + 1;
        else if (useFrameB)
            return textX + 2;
        return textX;
    }

    private static String resolveText(int _blockIndex, int _itemIndex) {
        String s = strings[_blockIndex][_itemIndex];

        if (s == null && textId != -1) {
            s = getText(textId);

            if (s == null)
                s = "null";

            strings[_blockIndex][_itemIndex] = s;
        }
        return s;
    }

    public static String getString(int _blockIndex, int _itemIndex) {
        String s = strings[_blockIndex][_itemIndex];
        if (s == null) {
            selectItem(_blockIndex, _itemIndex);
            if (textId == -1)
                return "";
            s = resolveText(_blockIndex, _itemIndex);
        }
        return s;
    }

    private static void assignActors(int drawBlock) {
        if (!hasActor(drawBlock)) {
            int n = selectBlock(drawBlock);

            int j = 0;
            while (pos < n) {
                readCommandHeader(j);

                if ((opcode == 0) || (opcode == 12) || (opcode == 17)) {
                    decodeCommand(opcode);

                    if (animIndex != -1) {
                        int freeIdx = -1;

                        for (int idx = 0; idx < 60; idx++) {
                            if (actorMap[idx] == -1) {
                                freeIdx = idx;
                                break;
                            }
                        }

                        if (freeIdx != -1) {
                            actorMap[freeIdx] = (drawBlock << 16 | itemIndex);
                            SoundPlayer p = actors[freeIdx];
                            p.setSprite(sprites[spriteId]);
                            int frame = animIndex + ((opcode != 0 && useFrameA) ? 1 : 0);
                            p.setAnim(frame, extraIndex);
                        }
                    }
                } else
                    skip(opSizes[opcode]);

                j++;
            }
        }
    }

    private static final int findActorIndex(int blkIndex, int itmIndex) {
        int val = blkIndex << 16 | itmIndex;

        if (actorMap != null) {
            for (int i = 0; i < 60; i++) {
                if (actorMap[i] == val)
                    return i;
            }
        }

        return -1;
    }

    public static void setActorState(int a, int b) {
        for (int i = 0; i < 60; i++) {
            if (((actorMap[i] >> 16) & 65535) == a) {
                if (animEnabled)
                    actors[i].update(b);
                else
                    actors[i].update(40);
            }
        }
    }

    public static void removeActor(int _blockIndex) {
        if (actorMap == null) {
            return;
        }

        for (int i = 0; i < 60; i++) {
            if (((actorMap[i] >> 16) & 65535) == _blockIndex) {
                actorMap[i] = -1;
                actors[i].setAnim(-1, 1);
                actors[i].setSprite(null);
            }
        }
    }

    private static boolean hasActor(int _blockIndex) {
        for (int i = 0; i < 60; i++) {
            if (((actorMap[i] >> 16) & 65535) == _blockIndex) {
                return true;
            }
        }

        return false;
    }

    public static void setSceneImage(Image _sceneImage) {
        sceneImage = _sceneImage;
        clipEnabled = _sceneImage != null;
        sceneGraphics = clipEnabled ? _sceneImage.getGraphics() : null;
    }

    public static void startAnimation() {
        if (clipRects != null) {
            clearClipRects();
            addClipRect(0, 0, 240, 320);
        }
    }

    public static boolean hasBlockData(int _blockIndex) {
        return blockState[_blockIndex] != 0;
    }

    private static void toggleBlock(int _blockIndex, boolean _v) {
        if (_v ? blockState[_blockIndex] > 0 : blockState[_blockIndex] < 0)
            blockState[_blockIndex] = (byte) -blockState[_blockIndex];
    }

    private static void resetSlot(int i, int j) {
        clipFlags[i][j] = false;
        slotBlockId[i][j] = -1;
    }

    static boolean activateSlot(int p, int i, boolean flag) {
        if (isSlotValid(p, i)) {
            slotActive[p] = (short) i;
            int i1 = 0;

            for (int j1 = 0; j1 < i; j1++) {
                i1 += sectionOpCounts[p][j1];
            }

            slotOpBase[p] = (short) i1;
            slotOpCount[p] = (short) sectionOpCounts[p][i];

            for (int k1 = 0; k1 < slotOpCount[p]; k1++) {
                int l1;
                resetSlot(p, l1 = slotOpBase[p] + k1);
                clipFlags[p][l1] = true;
                loopCounters[p][l1] = -1;
                opStart[p][l1] = -1;
                opEnd[p][l1] = opOffsets[p][l1 + 1];
                animStartX[p][l1] = 0;
                animStartY[p][l1] = 0;
                int l = opOffsets[p][l1] + 2;

                switch (opTypes[p][l1]) {
                case 2:
                case 3:
                    short x = readShortAt(blockCodes[p], l);
                    l += 2;
                    slotBlockId[p][l1] = x;
                    break;
                default:
                    break;
                }

                l += 2;
                opPos[p][l1] = l;
            }

            if (flag)
                blockFlags[p][i] |= 1;

            advanceSlot(p);

            return true;
        } else {
            return false;
        }
    }

    static void releaseSlot(int i) {
        slotActive[i] = -1;

        for (int j = 0; j < slotOpCount[i]; j++)
            resetSlot(i, slotOpBase[i] + j);
    }

    // Runs one tick of the active animation section of a block.
    static boolean advanceSlot(int p) {
        short state;

        if ((state = slotActive[p]) >= 0 && isSlotValid(p, state)) {
            int active = 1;

            for (int j1 = 0; j1 < slotOpCount[p]; j1++) {
                int active2 = active;
                int i1;
                int finished;

                if ((i1 = slotOpBase[p] + j1) < opPos[p].length && opPos[p][i1] != -1) {
                    loopCounters[p][i1]++;

                    short x = readShortAt(blockCodes[p], opPos[p][i1]);

                    // keyframe reached: apply its commands
                    if (loopCounters[p][i1] == x) {
                        int l = opPos[p][i1] + 2;
                        int k2 = blockCodes[p][l++] & 0xff;

                        for (int l2 = 0; l2 < k2; l2++) {
                            switch (blockCodes[p][l++] & 0xff) {
                            case 21: {
                                short k3 = readShortAt(blockCodes[p], l);
                                l += 2;
                                short l3 = readShortAt(blockCodes[p], l);
                                l += 2;
                                int i4 = findByteIndex(p, slotBlockId[p][i1]);
                                writeXY(p, i4, k3, l3);
                                selectItem(p, i4);
                                if (opcode == 14)
                                    setBlockPosition(p, k3, l3);
                                break;
                            }
                            case 22: {
                                int v = blockCodes[p][l++] & 0xff;
                                int k4 = findByteIndex(p, slotBlockId[p][i1]);
                                setResetTarget(p, k4);

                                if (lastArg != -1) {
                                    lastArg = v;
                                    setTextTarget(p, k4);
                                }
                                break;
                            }
                            case 100: {
                                l++;
                                int j3 = findByteIndex(p, slotBlockId[p][i1]);
                                setResetTarget(p, j3);
                                setTextTarget(p, j3);
                                break;
                            }
                            case 101: {
                                lastWidth = readShortAt(blockCodes[p], l);
                                l += 2;
                                int l1 = findByteIndex(p, slotBlockId[p][i1]);
                                selectItem(p, l1);
                                width = lastWidth;
                                encodeItem(p, l1);
                                break;
                            }
                            case 102: {
                                lastHeight = readShortAt(blockCodes[p], l);
                                l += 2;
                                int i2 = findByteIndex(p, slotBlockId[p][i1]);
                                selectItem(p, i2);
                                height = lastHeight;
                                encodeItem(p, i2);
                                break;
                            }
                            case 103:
                                l++;
                                l++;
                                break;
                            case 104:
                                l++;
                                break;
                            case 105: {
                                short j2 = readShortAt(blockCodes[p], l);
                                setTextId(p, findByteIndex(p, slotBlockId[p][i1]), j2);
                                l += 2;
                                break;
                            }
                            case 106: {
                                byte flag2 = blockCodes[p][l++];
                                applyItem(p, findByteIndex(p, slotBlockId[p][i1]),
                                        flag2 != 0);
                                break;
                            }
                            case 107:
                                if (blockCodes[p][l++] != 0)
                                    startAnimation();
                                break;
                            default:
                                break;
                            }
                        }

                        animStartX[p][i1] = 0;
                        animStartY[p][i1] = 0;
                        animEndX[p][i1] = 0;
                        animEndY[p][i1] = 0;
                        opStart[p][i1] = opPos[p][i1];

                        if (l >= opEnd[p][i1]) {
                            opPos[p][i1] = -1;
                        } else {
                            opPos[p][i1] = l;

                            // remember the starting values for interpolation towards the next keyframe
                            switch (opTypes[p][i1]) {
                            case 2: {
                                byte count = blockCodes[p][l + 2];
                                int q = l + 2;

                                for (int j2 = 0; j2 < count; j2++) {
                                    switch (blockCodes[p][++q] & 0xff) {
                                    case 21: {
                                        int j4 = findByteIndex(p, slotBlockId[p][i1]);
                                        int off = blockOffsets[p][j4];
                                        off += 3;
                                        animStartValue = readShortAt(blockBytes[p], off);
                                        off += 2;
                                        animEndValue = readShortAt(blockBytes[p], off);
                                        animStartX[p][i1] = animStartValue;
                                        animStartY[p][i1] = animEndValue;
                                        q += 2;
                                        q += 2;
                                        break;
                                    }
                                    case 22: {
                                        int arg = blockCodes[p][++q] & 0xff;
                                        setResetTarget(p, findByteIndex(p, slotBlockId[p][i1]));
                                        lastArg = arg;
                                        break;
                                    }
                                    case 100: {
                                        q++;
                                        int l3 = findByteIndex(p, slotBlockId[p][i1]);
                                        setResetTarget(p, l3);
                                        setTextTarget(p, l3);
                                        break;
                                    }
                                    case 101:
                                        selectItem(p, findByteIndex(p, slotBlockId[p][i1]));
                                        animEndX[p][i1] = width;
                                        q += 2;
                                        break;
                                    case 102:
                                        selectItem(p, findByteIndex(p, slotBlockId[p][i1]));
                                        animEndY[p][i1] = height;
                                        q += 2;
                                        break;
                                    case 103:
                                        q += 2;
                                        break;
                                    case 104:
                                        q++;
                                        break;
                                    case 105:
                                        q += 2;
                                        break;
                                    case 106:
                                        q++;
                                        break;
                                    case 107:
                                        q++;
                                        break;
                                    default:
                                        break;
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                            }
                        }
                    } else if ((opFlags[p][i1] & 1) != 0 && opTypes[p][i1] == 2) {
                        // between keyframes: interpolate linearly
                        int i2 = loopCounters[p][i1];
                        short k2 = readShortAt(blockCodes[p], opStart[p][i1]);
                        short l2 = readShortAt(blockCodes[p], opPos[p][i1]);
                        int k3 = opPos[p][i1] + 2;
                        int l3 = blockCodes[p][k3++] & 0xff;

                        for (int i4 = 0; i4 < l3; i4++) {
                            switch (blockCodes[p][k3++] & 0xff) {
                            case 21: {
                                short j4 = readShortAt(blockCodes[p], opPos[p][i1] + 4);
                                short k4 = readShortAt(blockCodes[p], opPos[p][i1] + 6);
                                int l4 = animStartX[p][i1] + ((j4 - animStartX[p][i1]) * (i2 - k2)) / (l2 - k2);
                                int i5 = animStartY[p][i1] + ((k4 - animStartY[p][i1]) * (i2 - k2)) / (l2 - k2);
                                k3 += 4;
                                int j5 = findByteIndex(p, slotBlockId[p][i1]);
                                writeXY(p, j5, l4, i5);
                                selectItem(p, j5);
                                if (opcode == 14)
                                    setBlockPosition(p, l4, i5);
                                break;
                            }
                            case 101: {
                                short k5 = readShortAt(blockCodes[p], opPos[p][i1] + 9);
                                int j6;
                                lastWidth = j6 = animEndX[p][i1] + ((k5 - animEndX[p][i1]) * (i2 - k2)) / (l2 - k2);
                                int k7 = findByteIndex(p, slotBlockId[p][i1]);
                                selectItem(p, k7);
                                width = j6;
                                encodeItem(p, k7);
                                break;
                            }
                            case 102: {
                                short l5 = readShortAt(blockCodes[p], opPos[p][i1] + 9);
                                int k6;
                                lastHeight = k6 = animEndY[p][i1] + ((l5 - animEndY[p][i1]) * (i2 - k2)) / (l2 - k2);
                                int l7 = findByteIndex(p, slotBlockId[p][i1]);
                                selectItem(p, l7);
                                height = k6;
                                encodeItem(p, l7);
                                break;
                            }
                            default:
                                break;
                            }
                        }
                    }

                    finished = 0;
                } else {
                    finished = 1;
                }

                active = active2 & finished;
            }

            // every track of the section has ended: loop it or stop
            if (active != 0) {
                if ((blockFlags[p][state] & 1) != 0) {
                    activateSlot(p, state, true);
                } else {
                    releaseSlot(p);
                }

                return true;
            }
        }

        if (!isSlotValid(p, state))
            return true;

        return false;
    }

    static boolean isSlotValid(int i, int j) {
        if (j >= 0 && blockCounts[i] > j) {
            return true;
        }
        return false;
    }

    private static void writeXY(int j, int k, int l, int i1) {
        int j1 = blockOffsets[j][k];
        j1 += 3;
        writeShortAt(blockBytes[j], j1, (short) l);
        j1 += 2;
        writeShortAt(blockBytes[j], j1, (short) i1);
    }

    private static void setResetTarget(int j, int k) {
        int l = blockOffsets[j][k];
        byte i1 = blockBytes[j][l];
        l++;
        l += 6;

        switch (i1) {
        case 0:
            lastFlag = blockBytes[j][l + 3] != 0;
            lastArg = blockBytes[j][l + 5];
            return;
        case 12:
        case 17:
            lastFlag = blockBytes[j][l + 3] != 0;
            lastArg = blockBytes[j][l + 5];
            break;
        default:
            break;
        }
    }

    private static void setTextTarget(int j, int k) {
        int l = blockOffsets[j][k];
        byte i1 = blockBytes[j][l];
        l++;
        l += 6;

        switch (i1) {
        case 0: {
            blockBytes[j][l + 3] = lastFlag ? (byte) 1 : (byte) 0;
            int k1;

            if ((k1 = findActorIndex(j, k)) != -1) {
                int arg = lastArg;
                actors[k1].setAnim(-1, 1);
                actors[k1].setAnim(arg, -1);
                blockBytes[j][l + 5] = (byte) lastArg;
                return;
            }
            break;
        }
        case 12: {
            blockBytes[j][l + 3] = lastFlag ? (byte) 1 : (byte) 0;
            int k1;

            if ((k1 = findActorIndex(j, k)) != -1) {
                int arg = lastArg;
                actors[k1].setAnim(-1, 1);
                actors[k1].setAnim(arg, -1);
                blockBytes[j][l + 5] = (byte) lastArg;
            }
            break;
        }
        default:
            break;
        }
    }

    private static int writeShortAt(byte[] data2, int _pos, short v) {
        data2[_pos++] = (byte) v;
        data2[_pos++] = (byte) (v >>> 8);
        return _pos;
    }

    private static short readShortAt(byte[] data2, int _pos) {
        return (short) (data2[_pos++] & 255 | (data2[_pos] & 255) << 8);
    }

    public static boolean isBlockReady(int p) {
        if (blockCounts != null && slotActive != null) {
            if (blockCounts[p] != 0 && slotActive.length - 1 >= p
                    && slotActive[p] != -1)
                return false;

            return true;
        }

        return false;
    }

    public static boolean isItemSelected(int _blockIndex, int _itemIndex) {
        selectItem(_blockIndex, _itemIndex);
        return resetFlag;
    }

    public static final void startList(int id1, int id2, int id3, int id4,
            int id5, boolean isVertical) {
        lastFocus2 = -1;
        lastFocus1 = -1;
        lastFocus3 = -1;

        listBlock = id1;
        listItem = id2;
        listId = id3;
        cursorSlot = id4;
        vertical = isVertical;
        listFirst = id5;
        scrollOffset = 0;
        n = 0;

        selectItem(listId, listFirst);
        int w1 = width;
        int h1 = height;

        selectItem(listBlock, listItem);
        int w2 = width;
        int h2 = height;

        itemsPerRow = vertical ? w2 / w1 : h2 / h1;
    }

    public static final void addListItems(int p3, int p1, Object data) {
        int[] params;

        params = new int[2];
        params[0] = p3;
        params[1] = p1;

        listCount = p1 == 6 ? ((String[]) data).length : ((int[]) data).length;

        pendingValues[n][0] = params;
        pendingValues[n][1] = data;

        n++;
        selectItem(listId, listFirst);
        int w1 = width;
        int h1 = height;
        selectItem(listBlock, listItem);
        int w2 = width;
        int h2 = height;

        scrollMin = -(((vertical ? h1 : w1) * ((listCount + itemsPerRow - 1) / itemsPerRow)) - (vertical ? h2 : w2));

        scrollMin = Math.min(scrollMin, 0);
    }

    private static void drawList() {
        if (listBlock == -1)
            return;

        GameScreen.pushClip();
        selectItem(listBlock, listItem);

        setClip(currentGraphics, offsetX, offsetY, width, height);

        int baseX = offsetX;
        int baseY = offsetY;
        int startX = offsetX;
        int startY = offsetY;
        int img1W = width;
        int img1H = height;

        if (vertical)
            baseY += scrollOffset;
        else
            baseX += scrollOffset;

        selectItem(listId, listFirst);
        int w = width;
        int h = height;

        int n2 = 0;

        for (int i = 0; i < listCount; i++) {
            boolean visible2 = true;

            if ((!vertical || baseY <= startY + img1H)
                    && (!vertical || baseY + h >= startY)
                    && (vertical || baseX <= startX + img1W)
                    && (vertical || baseX + w >= startX))
                ;
            else {
                visible2 = false;
            }

            for (int j = 0; j < n && visible2; j++) {
                int itemSlot = ((int[]) pendingValues[j][0])[0];
                int paramType = ((int[]) pendingValues[j][0])[1];

                String strArg = null;
                int intArg = 0;

                Object paramObj = pendingValues[j][1];

                if (paramType == 6)
                    strArg = ((String[]) paramObj)[i];
                else
                    intArg = ((int[]) paramObj)[i];

                selectItem(listId, itemSlot);

                switch (paramType) {
                case 0:
                    textX = intArg;
                    break;
                case 1:
                    animIndex = intArg;
                    break;
                case 2:
                    setTextId(listId, itemSlot, intArg);
                    break;
                case 3:
                    width = intArg;
                    break;
                case 4:
                    height = intArg;
                    break;
                case 5:
                    applyItem(listId, itemSlot, intArg != 0);
                    break;
                case 6:
                    setText(listId, itemSlot, strArg);
                    break;
                case 7:
                    updateSpriteItem(listId, itemSlot, intArg != 0);
                    break;
                case 8:
                    selectItem(listId, itemSlot);
                    frameIndex = intArg;
                    encodeItem(listId, itemSlot);
                    break;
                default:
                    break;
                }

                encodeItem(listId, itemSlot);

                if (cursorSlot != -1) {
                    applyItem(listId, cursorSlot,
                            GameScreen.debugEnabled
                                    && (lastFocus1 == i || lastFocus3 == i));
                }
            }

            int x;
            int y;

            if (vertical) {
                x = baseX + n2 * w;
                y = baseY;

                int n4 = ((listCount - 1) / itemsPerRow) + 1;
                int n5;
                int rowStart;

                // centre an incomplete last row
                if ((n5 = (i / itemsPerRow) + 1) == n4
                        && (rowStart = (n5 - 1) * itemsPerRow) + itemsPerRow > listCount)
                    x += (itemsPerRow - (listCount - rowStart)) * w / 2;

                n2++;

                if ((n2 + 1) * w > img1W) {
                    n2 = 0;
                    baseY += h;
                }
            } else {
                x = baseX;
                y = baseY + n2 * h;
                n2++;

                if ((n2 + 1) * h > img1H) {
                    n2 = 0;
                    baseX += w;
                }
            }

            if (visible2) {
                drawAt(currentGraphics, listId, x, y);
            }
        }

        selectItem(listBlock, listItem);
        GameScreen.popClip();
    }

    void noop() {
    }

    private static void addClipRect(int x, int y, int w, int h) {
        int i = clipCount;
        clipRects[i] = (short) x;
        clipRects[i + 1] = (short) y;
        clipRects[i + 2] = (short) w;
        clipRects[i + 3] = (short) h;
        i += 4;
        if (i + 2 < clipRects.length)
            clipRects[i + 2] = -1;
        clipCount = i;
    }

    static void clearClipRects() {
        clipCount = 0;
        clipRects[2] = -1;
    }

    static boolean hasClipRects() {
        return clipRects != null && clipRects[2] != -1;
    }
}
