/*
 * Keeps a loaded scene as per-block byte records of drawable items, and draws, edits and animates
 * those records through static state. Each record is a 7 byte header (opcode, id, x and y relative
 * to the block position) followed by a payload that depends on the opcode. selectItem decodes one
 * record into shared register fields, setters change a register, and encodeItem writes the
 * registers back into the same bytes. drawScene walks a block's records in order and recurses into
 * sub-blocks and the list view, while advanceSlot steps each block's animation script through the
 * same registers. Any call on another block must be followed by restoring selectBlock and pos.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScriptedScene extends GameUtil {

    /**
     * Fills the shared opSizes table, so an instance must be constructed before loadScene or
     * assignActors skip records by size. Each size is the byte count that decodeCommand reads for
     * that opcode. For opcode 0 that is the sprite byte, a 2 byte frame, then visible, palette,
     * anim and anim argument bytes, giving 7. Passing no image turns scene-image routing off.
     */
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
        // Opcode 17 has the opcode 12 layout plus one checked byte, so 16 + 1.
        opSizes[17] = 17;
        opSizes[13] = 12;
        opSizes[14] = 0;
        opSizes[15] = 4;
        opSizes[16] = 24;
        opSizes[18] = 12;
    }

    /**
     * Dirty rectangles stored as x, y, w, h shorts. A width of -1 marks the end, so 200 shorts
     * hold at most 50 rectangles.
     */
    private static short[] clipRects;
    /**
     * Short index where addClipRect writes the next rectangle; it is always a multiple of 4.
     */
    private static int clipCount;
    /**
     * Number of item records in each block, counted once by loadScene.
     */
    private static int[] itemCounts;
    private static boolean animEnabled = true;
    /**
     * Sprites for image and button items; textSprites serve text items. Both are indexed by the
     * item's sprite id.
     */
    private static Sprite[] sprites;
    private static Sprite[] textSprites;
    /**
     * Raw item records of each block, edited in place by encodeItem and by the animation writers.
     */
    private static byte[][] itemRecords;
    /**
     * Byte offset of each item's header within its block's record array, indexed by item index.
     */
    private static short[][] recordOffsets;
    /**
     * Low 8 bits of each item's id, searched by findItemById to turn an id into an item index.
     */
    private static byte[][] itemIdBytes;
    // payload size of each opcode after the 7 byte item header
    private static int[] opSizes = new int[19];
    /**
     * Record array of the block last picked by selectBlock.
     */
    private static byte[] data;
    private static int blockIndex;
    /**
     * Read and write cursor into data; every read and write helper advances it.
     */
    static int pos;
    /**
     * This and the fields below form the register set: they hold the fields of the item decoded
     * last, and every select, decode and encode call reads or overwrites them.
     */
    static int opcode;
    private static int itemIndex;
    private static int itemId;
    private static boolean stopFlag;
    static boolean visible;
    private static boolean itemFocusable;
    private static boolean clipAbsolute;
    private static boolean clipIntersect;
    /**
     * Item position with the block position already added by readCommandHeader; encodeItem
     * subtracts it again.
     */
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
    static int spriteFrame;
    static int animIndex;
    private static int animArg;
    private static int alignX;
    private static int alignY;
    static int textId;
    private static int extra;
    private static int textStyle;
    private static int firstLine;
    private static int lineCount;
    private static int lineSpacing;
    private static int overflowMode;
    static boolean itemFocused;
    static boolean itemChecked;
    private static boolean useAltPalette;
    private static int paletteIndex;
    private static int altPaletteIndex;
    private static int colorValue;
    private static int endColor;
    private static int edgeColor;
    private static int bandWidth;
    private static boolean fillFlag;
    private static boolean wrapFlag;
    private static int fillStep;
    private static int fillMode;
    static int subBlock;
    /**
     * Id of a linked item for opcodes 12 and 17, or -1. decodeCommand resets it to -1 for every
     * other opcode.
     */
    private static int targetItem;
    private static int padX;
    private static int padY;
    private static int alignFlag;
    private static int scrollX;
    private static int scrollStep;
    // x and y of every block, stored as pairs
    private static short[] blockPos;
    /**
     * Position of the selected block, set by selectBlock and added to every item offset.
     */
    private static int baseX;
    public static int baseY;
    private static String sceneName;
    private static int blockTotal;
    /**
     * Scratch rectangles reused by setItemFocused and drawScene.
     */
    private static int[] tmpRect = new int[4];
    private static int[] focusFrameRect = new int[4];
    /**
     * Pool of 60 actors that play animated sprite items. It is created once and kept across
     * scenes.
     */
    private static SoundPlayer[] actors;
    /**
     * For each actor, the value block << 16 | item index of the item it plays, or -1 when the slot
     * is free.
     */
    private static int[] actorMap;
    /**
     * True while a scene image is set. drawItemsAt then routes the items before a block's stop
     * marker into that image; sub-block and list drawing switch the flag temporarily.
     */
    private static boolean clipEnabled;
    private static Image sceneImage;
    private static Graphics sceneGraphics;
    /**
     * Holds, per block, the item index of its stop marker. The value is negative while the items
     * before the marker must be drawn into the scene image, and positive once they have been. 0
     * means the block has no marker.
     */
    private static byte[] blockState;
    /**
     * Number of animation sections in each block's script.
     */
    private static byte[] sectionCounts;
    private static short[][] sectionIds;
    /**
     * Track count of each section. The tracks of all sections of a block are numbered one after
     * another.
     */
    private static byte[][] sectionOpCounts;
    /**
     * Per-section flags; bit 1 makes advanceSlot restart the section when all of its tracks have
     * ended.
     */
    private static int[][] blockFlags;
    private static int trackTotal;
    /**
     * Start offset of each track in the block's script, plus one extra entry holding the script
     * end.
     */
    private static short[][] opOffsets;
    private static byte[][] blockCodes;
    /**
     * Set for the tracks of the running section and cleared by resetSlot.
     */
    private static boolean[][] clipFlags;
    /**
     * Ticks elapsed in each track. It starts at -1, so the first advance reaches tick 0.
     */
    private static int[][] trackTicks;
    private static byte[][] opTypes;
    /**
     * Flags byte of type 2 tracks; bit 1 turns on interpolation between keys.
     */
    private static byte[][] opFlags;
    /**
     * Script offset of the key applied last, or -1 before any key has run; that key's tick is
     * where interpolation starts.
     */
    private static int[][] opStart;
    /**
     * Script offset of the next key to apply, or -1 once the track has ended.
     */
    private static int[][] opPos;
    private static int[][] opEnd;
    /**
     * Values the target item had when the last key was applied; interpolation toward the next key
     * starts from them.
     */
    private static int[][] animStartX;
    private static int[][] animStartY;
    /**
     * Id of the item each track edits, or -1.
     */
    private static int[][] trackTargetId;
    private static int[][] animStartWidth;
    private static int[][] animStartHeight;
    /**
     * Running section of each block, or -1 when none is running.
     */
    private static short[] activeSection;
    /**
     * Track count and first track index of the running section of each block.
     */
    private static short[] slotOpCount;
    private static short[] slotOpBase;
    /**
     * Same arrays as itemRecords (for blocks with a script) and recordOffsets. The animation
     * writers use them to patch records without touching the registers.
     */
    private static byte[][] blockBytes;
    private static short[][] blockOffsets;
    private static short[][] slotTimers;
    private static int[] slotCursor;
    private static int startItemX;
    private static int startItemY;
    /**
     * savedAnim and savedVisible carry the anim and visible bytes from readAnimState to
     * writeAnimState. lastWidth and lastHeight keep the last animated size.
     */
    private static int savedAnim;
    private static int lastWidth;
    private static int lastHeight;
    private static boolean savedVisible;
    /**
     * Text cache or override for each item; null means the text is fetched again from the item's
     * text id.
     */
    private static String[][] strings;

    /**
     * List view state: the scroll offset along the scroll axis, its lowest allowed value, and the
     * number of entries.
     */
    static int scrollOffset;
    static int scrollMin;
    static int listCount;
    /**
     * Entry indices of the focused and the pending list entry; drawList shows the cursor item on
     * them.
     */
    static int focusIndex;
    static int lastFocus2;
    static int pendingFocus;
    static int prevFocus;
    /**
     * Block holding the list view item, or -1 when no list has been started.
     */
    static int listBlock = -1;
    static int listItem;
    static int elementBlock;
    private static int cursorItem;
    static int cellItem;
    /**
     * Number of entries per row across the view for vertical lists, or per column down the view
     * for horizontal ones.
     */
    static int itemsPerRow;
    static boolean vertical;
    static boolean focusSetThisTick;
    /**
     * Up to 50 value columns. Slot [0] holds {element item index, value type} and slot [1] holds
     * the String[] or int[] of per-entry values.
     */
    private static Object[][] listValues = new Object[50][2];
    static int listValueCount = 0;

    /**
     * Opcode of a button item with a checked flag; TEXT_SPRITE is the same item without that flag.
     */
    private static final int GRADIENT = 17;

    private static final int TEXT_SPRITE = 12;

    /**
     * Blocks per scene. Item records use pack entries 0 to 103 and animation scripts use the next
     * 104.
     */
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

    /**
     * Little-endian signed 16 bits: bytes 0x34, 0x12 give 0x1234, and 0xFF, 0xFF give -1.
     */
    private static int readShort() {
        return (short) (readUnsignedByte() | readUnsignedByte() << 8);
    }

    /**
     * Same as readShort but without sign extension, so 0xFF, 0xFF give 65535.
     */
    private static int readUnsignedShort() {
        return readUnsignedByte() | readUnsignedByte() << 8;
    }

    /**
     * Writes the low byte first, matching readShort; bits above 16 are dropped.
     */
    private static void writeShort(int val) {
        writeByte(val);
        writeByte(val >> 8);
    }

    private static void skip(int n) {
        pos += n;
    }

    /**
     * Reads the 7 byte header at pos and leaves pos at the payload. The stored x and y are
     * block-relative, so baseX and baseY from the last selectBlock are added. idx only labels the
     * item; it does not move pos.
     */
    public static void readCommandHeader(int idx) {
        opcode = readByte();
        itemId = readUnsignedShort();
        itemIndex = idx;
        offsetX = readShort();
        offsetY = readShort();
        offsetX += baseX;
        offsetY += baseY;
    }

    /**
     * Reads the payload of opcode op at pos into the registers and leaves pos after it, so pos
     * must sit just past the header. Fields an opcode lacks keep their old values, except
     * itemFocusable and targetItem, which are reset first. An unknown opcode reads nothing.
     */
    public static void decodeCommand(int op) {
        itemFocusable = false;
        targetItem = -1;

        switch (op) {
        case 0:
            spriteId = readUnsignedByte();
            spriteFrame = readShort();
            visible = readBoolean();
            paletteIndex = readByte();
            animIndex = readByte();
            animArg = readByte();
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
            useAltPalette = readBoolean();
            alignX = readUnsignedByte();
            alignY = readUnsignedByte();
            paletteIndex = readByte();
            altPaletteIndex = readByte();
            extra = readByte();
            break;
        case 4:
            width = readUnsignedShort();
            height = readUnsignedShort();
            textStyle = readByte();
            spriteId = readUnsignedByte();
            textId = readShort();
            visible = readBoolean();
            useAltPalette = readBoolean();
            alignX = readUnsignedByte();
            alignY = readUnsignedByte();
            paletteIndex = readByte();
            altPaletteIndex = readByte();
            extra = readByte();
            firstLine = readShort();
            lineCount = readShort();
            lineSpacing = readShort();
            overflowMode = readByte();
            wrapFlag = readBoolean();
            break;
        case 5:
            visible = readBoolean();
            width = readUnsignedShort();
            height = readUnsignedShort();
            // Four bytes, most significant first, so the first byte becomes the top byte of the
            // packed colour.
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
            endColor = readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8
                    | readUnsignedByte();
            // Stored as one byte: 0 gives a step of 4 and any other value gives 16. encodeItem
            // writes 0 only for a step of 4.
            fillStep = readUnsignedByte() == 0 ? 4 : 16;
            fillMode = readUnsignedByte();
            break;
        case 7:
            // Stored as a short; only the value 1 counts as visible.
            visible = readUnsignedShort() == 1;
            subBlock = readShort();
            break;
        case 8:
            x1 = readUnsignedShort();
            y1 = readUnsignedShort();
            x2 = readUnsignedShort();
            y2 = readUnsignedShort();
            x3 = readUnsignedShort();
            y3 = readUnsignedShort();
            // Each colour byte sits in a 16 bit slot here, eight bytes in all, and encodeItem
            // writes them the same way.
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
            clipAbsolute = readBoolean();
            clipIntersect = readBoolean();
            break;
        case 11:
            stopFlag = readBoolean();
            break;
        case TEXT_SPRITE:
        case GRADIENT:
            spriteId = readUnsignedByte();
            spriteFrame = readShort();
            visible = readBoolean();
            // Only opcode 17 stores the checked byte. Opcode 12 therefore reads one byte less and
            // is always unchecked.
            itemChecked = op == GRADIENT ? readBoolean() : false;
            paletteIndex = readByte();
            animIndex = readByte();
            itemFocusable = readBoolean();
            altPaletteIndex = readByte();
            targetItem = readShort();
            padX = readShort();
            padY = readShort();
            useAltPalette = readBoolean();
            itemFocused = readBoolean();
            break;
        case 13:
            width = readUnsignedShort();
            height = readUnsignedShort();
            // Only three bytes are stored, so the top byte of this colour is 0.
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
            bandWidth = readUnsignedByte();
            endColor = readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8
                    | readUnsignedByte();
            edgeColor = readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8
                    | readUnsignedByte();
            // Opcode 16 reads width after the colours; drawing uses it as the total number of
            // strands.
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
            paletteIndex = readByte();
            scrollStep = readUnsignedByte();
            scrollX = readShort();
            break;
        default:
            break;
        }
    }

    /**
     * Linear search that returns the first item index whose stored id byte equals val, or -1. Only
     * the low byte of each id is kept, so val must lie in 0..255 to match.
     */
    private static int findItemById(int _block, int val) {
        for (int i = 0; i < itemIdBytes[_block].length; i++) {
            if ((itemIdBytes[_block][i] & 0xff) == val)
                return i;
        }
        return -1;
    }

    /**
     * Points data at the block's records, rewinds pos to 0 and loads the block position. It
     * returns the record length, so callers loop while pos is below it. Later calls do not restore
     * blockIndex, data or the base position, so anything nesting a call on another block must save
     * them and reselect.
     */
    public static int selectBlock(int _blockIndex) {
        blockIndex = _blockIndex;
        data = itemRecords[_blockIndex];
        pos = 0;
        baseX = blockPos[_blockIndex << 1];
        baseY = blockPos[(_blockIndex << 1) + 1];
        return data.length;
    }

    /**
     * Decodes one item into the registers but keeps pos, so it can run in the middle of a block
     * walk. data, baseX and baseY stay switched to _blockIndex.
     */
    public static void selectItem(int _blockIndex, int _itemIndex) {
        int oldPos = pos;
        selectBlock(_blockIndex);
        pos = recordOffsets[_blockIndex][_itemIndex];

        readCommandHeader(_itemIndex);
        decodeCommand(opcode);
        pos = oldPos;
    }

    /**
     * Writes the registers back over the item's record at the same offset. Opcode and id are
     * re-read from the record, so the payload layout follows the stored opcode, and the registers
     * must hold this very item. Stored x and y are made block-relative again: offsetX 130 with
     * baseX 100 writes 30. Opcodes 2 and 14 have no payload.
     */
    public static void encodeItem(int _blockIndex, int _itemIndex) {
        int oldPos = pos;
        selectBlock(_blockIndex);
        pos = recordOffsets[_blockIndex][_itemIndex];

        opcode = readByte();
        itemId = readUnsignedShort();
        itemIndex = _itemIndex;
        writeShort(offsetX - baseX);
        writeShort(offsetY - baseY);

        switch (opcode) {
        case 0:
            writeByte(spriteId);
            writeShort(spriteFrame);
            writeBoolean(visible);
            writeByte(paletteIndex);
            writeByte(animIndex);
            writeByte(animArg);
            break;
        case 1:
            writeShort(width);
            writeShort(height);
            break;
        case 3:
            writeByte(spriteId);
            writeShort(textId);
            writeBoolean(visible);
            writeBoolean(useAltPalette);
            writeByte(alignX);
            writeByte(alignY);
            writeByte(paletteIndex);
            writeByte(altPaletteIndex);
            writeByte(extra);
            break;
        case 4:
            writeShort(width);
            writeShort(height);
            writeByte(textStyle);
            writeByte(spriteId);
            writeShort(textId);
            writeBoolean(visible);
            writeBoolean(useAltPalette);
            writeByte(alignX);
            writeByte(alignY);
            writeByte(paletteIndex);
            writeByte(altPaletteIndex);
            writeByte(extra);
            writeShort(firstLine);
            writeShort(lineCount);
            writeShort(lineSpacing);
            writeByte(overflowMode);
            writeBoolean(wrapFlag);
            break;
        case 5:
            writeBoolean(visible);
            writeShort(width);
            writeShort(height);
            writeByte(colorValue >> 24 & 0xff);
            writeByte(colorValue >> 16 & 0xff);
            writeByte(colorValue >> 8 & 0xff);
            writeByte(colorValue & 0xff);
            writeBoolean(fillFlag);
            break;
        case 6:
            writeBoolean(visible);
            writeShort(width);
            writeShort(height);
            writeByte(colorValue >> 24 & 0xff);
            writeByte(colorValue >> 16 & 0xff);
            writeByte(colorValue >> 8 & 0xff);
            writeByte(colorValue & 0xff);
            writeByte(endColor >> 24 & 0xff);
            writeByte(endColor >> 16 & 0xff);
            writeByte(endColor >> 8 & 0xff);
            writeByte(endColor & 0xff);
            // Inverse of decodeCommand's mapping: a step of 4 stores 0, any other step stores 1.
            writeByte(fillStep == 4 ? 0 : 1);
            writeByte(fillMode);
            break;
        case 7:
            writeShort(visible ? 1 : 0);
            writeShort(subBlock);
            break;
        case 8:
            writeShort(x1);
            writeShort(y1);
            writeShort(x2);
            writeShort(y2);
            writeShort(x3);
            writeShort(y3);
            // Opcode 8 keeps each colour byte in a 16 bit slot.
            writeShort(colorValue >> 24 & 0xff);
            writeShort(colorValue >> 16 & 0xff);
            writeShort(colorValue >> 8 & 0xff);
            writeShort(colorValue & 0xff);
            writeShort(visible ? 1 : 0);
            break;
        case 9:
            writeShort(x1);
            writeShort(y1);
            writeShort(x2);
            writeShort(y2);
            writeByte(colorValue >> 24 & 0xff);
            writeByte(colorValue >> 16 & 0xff);
            writeByte(colorValue >> 8 & 0xff);
            writeByte(colorValue & 0xff);
            writeByte(width);
            writeByte(alignFlag);
            writeBoolean(visible);
            break;
        case 10:
            writeShort(width);
            writeShort(height);
            writeBoolean(clipAbsolute);
            writeBoolean(clipIntersect);
            break;
        case 11:
            writeBoolean(stopFlag);
            break;
        case 12:
        case 17:
            writeByte(spriteId);
            writeShort(spriteFrame);
            writeBoolean(visible);
            // Only opcode 17 records hold the checked byte; leaving it out for opcode 12 keeps its
            // 16 byte layout.
            if (opcode == 17)
                writeBoolean(itemChecked);
            writeByte(paletteIndex);
            writeByte(animIndex);
            writeBoolean(itemFocusable);
            writeByte(altPaletteIndex);
            writeShort(targetItem);
            writeShort(padX);
            writeShort(padY);
            writeBoolean(useAltPalette);
            writeBoolean(itemFocused);
            break;
        case 13:
            writeShort(width);
            writeShort(height);
            writeByte(colorValue >> 16 & 0xff);
            writeByte(colorValue >> 8 & 0xff);
            writeByte(colorValue & 0xff);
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
            writeByte(colorValue >> 24 & 0xff);
            writeByte(colorValue >> 16 & 0xff);
            writeByte(colorValue >> 8 & 0xff);
            writeByte(colorValue & 0xff);
            writeByte(bandWidth);
            writeByte(endColor >> 24 & 0xff);
            writeByte(endColor >> 16 & 0xff);
            writeByte(endColor >> 8 & 0xff);
            writeByte(endColor & 0xff);
            writeByte(edgeColor >> 24 & 0xff);
            writeByte(edgeColor >> 16 & 0xff);
            writeByte(edgeColor >> 8 & 0xff);
            writeByte(edgeColor & 0xff);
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
            writeByte(paletteIndex);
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
        // A link target above 255 never matches a stored id byte, so such a link counts as absent.
        int oldIndex = findItemById(_blockIndex, targetItem);
        if (oldIndex != -1)
            selectItem(_blockIndex, oldIndex);

        pos = oldPos;

        if (oldIndex != -1)
            return true;
        else
            return false;
    }

    /**
     * Sets the item's visible flag, and the flag of its linked item when that item is found. On
     * return the registers describe _itemIndex either way, because the linked case reselects the
     * original item.
     */
    public static void setItemVisible(int _blockIndex, int _itemIndex, boolean _visible) {
        selectItem(_blockIndex, _itemIndex);
        visible = _visible;
        encodeItem(_blockIndex, _itemIndex);

        if (isChained(_blockIndex, _itemIndex)) {
            visible = _visible;
            // itemIndex now refers to the linked item, set when isChained loaded it.
            encodeItem(_blockIndex, itemIndex);
            selectItem(_blockIndex, _itemIndex);
        }
    }

    /**
     * Only opcode 17 records store the checked flag; for other opcodes the write leaves the record
     * as it was.
     */
    public static void setItemChecked(int _blockIndex, int _itemIndex, boolean _v) {
        selectItem(_blockIndex, _itemIndex);
        itemChecked = _v;
        encodeItem(_blockIndex, _itemIndex);
    }

    public static boolean isItemShown(int _blockIndex, int _itemIndex) {
        selectItem(_blockIndex, _itemIndex);
        return visible;
    }

    /**
     * Sets visible on each item from start to end inclusive, and does nothing when start is past
     * end. Unlike setItemVisible, linked items are not followed.
     */
    public static void applyRangeVisible(int _blockIndex, int _startIndex, int _endIndex, boolean _v) {
        if (_startIndex > _endIndex)
            return;

        for (int i = _startIndex; i <= _endIndex; i++) {
            selectItem(_blockIndex, i);
            visible = _v;
            encodeItem(_blockIndex, i);
        }
    }

    /**
     * Marks start to end inclusive as focusable. It returns early only when end is negative, and a
     * start past end loops zero times. Only opcodes 12 and 17 store the flag, so other items stay
     * unchanged.
     */
    public static void setRangeFocusable(int _blockIndex, int _startIndex, int _endIndex) {
        if (_endIndex < 0)
            return;

        for (int i = _startIndex; i <= _endIndex; i++) {
            selectItem(_blockIndex, i);
            itemFocusable = true;
            encodeItem(_blockIndex, i);
        }
    }

    /**
     * Switches a button item (opcode 12 or 17) between its normal and focused look; items with
     * other opcodes are left untouched. The dirty area is the union of the bounds of the normal
     * frame and the next frame, converted from corners to x, y, width, height. For example, x
     * bounds 10..50 and 8..52 give x 8 and width 44.
     */
    public static void setItemFocused(int _blockIndex, int _itemIndex, boolean _flag) {
        selectItem(_blockIndex, _itemIndex);

        if (opcode != TEXT_SPRITE && opcode != GRADIENT)
            return;

        sprites[spriteId].getBounds(tmpRect, spriteFrame, offsetX, offsetY, 0);
        sprites[spriteId].getBounds(focusFrameRect, spriteFrame + 1, offsetX, offsetY, 0);

        int minX = Math.min(tmpRect[0], focusFrameRect[0]);
        int minY = Math.min(tmpRect[1], focusFrameRect[1]);
        int maxX = Math.max(tmpRect[2], focusFrameRect[2]);
        int maxY = Math.max(tmpRect[3], focusFrameRect[3]);

        tmpRect[0] = minX;
        tmpRect[1] = minY;
        tmpRect[2] = maxX - minX;
        tmpRect[3] = maxY - minY;

        // Items before the block's stop marker live in the scene image. Their area is therefore
        // queued for redraw and the block is marked to redraw them into the image.
        if (_itemIndex < Math.abs(blockState[_blockIndex])) {
            addClipRect(tmpRect[0], tmpRect[1], tmpRect[2], tmpRect[3]);
            toggleBlock(_blockIndex, true);
        }

        itemFocused = _flag;

        // An item with an alternate palette shows focus by switching palette; otherwise an
        // animated item shows focus by playing anim animIndex + 1.
        if (altPaletteIndex != -1) {
            useAltPalette = _flag;
        }
        else {
            if (animIndex >= 0) {
                int actorIdx = findActorIndex(_blockIndex, itemIndex);

                if (actorIdx >= 0) {
                    actors[actorIdx].setAnim(animIndex + (_flag ? 1 : 0), -1);
                }

                // Frees every actor of the block. The next drawItemsAt then rebinds them, and
                // assignActors picks the focused anim from the flag stored below.
                removeActor(_blockIndex);
            }
        }

        encodeItem(_blockIndex, _itemIndex);

        // A linked item only receives the palette switch.
        if (isChained(_blockIndex, _itemIndex)) {
            useAltPalette = _flag;
            encodeItem(_blockIndex, itemIndex);
            selectItem(_blockIndex, _itemIndex);
        }
    }

    /**
     * Each setter below loads the item, changes one register and writes it back; a field that the
     * item's opcode does not store is dropped by encodeItem.
     */
    public static void setSpriteId(int _blockIndex, int _itemIndex, int _spriteId) {
        selectItem(_blockIndex, _itemIndex);
        spriteId = _spriteId;
        encodeItem(_blockIndex, _itemIndex);
    }

    /**
     * _offsetX is in scene coordinates, since the block's x is subtracted on store; passing the
     * value read after selectItem leaves the record unchanged.
     */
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

    /**
     * _textX goes into the sprite frame register, which only opcodes 0, 12 and 17 store.
     */
    public static void setSpriteFrame(int _blockIndex, int _itemIndex, int _textX) {
        selectItem(_blockIndex, _itemIndex);
        spriteFrame = _textX;
        encodeItem(_blockIndex, _itemIndex);
    }

    public static void setFocusable(int _blockIndex, int _itemIndex, boolean _flag) {
        selectItem(_blockIndex, _itemIndex);
        itemFocusable = _flag;
        encodeItem(_blockIndex, _itemIndex);
    }

    /**
     * Dropping the cached string makes resolveText fetch the new id on the next draw. Zeroing
     * scrollX restarts an opcode 18 ticker from its start position.
     */
    public static void setTextId(int _blockIndex, int _itemIndex, int _textId) {
        selectItem(_blockIndex, _itemIndex);
        textId = _textId;
        strings[_blockIndex][_itemIndex] = null;
        scrollX = 0;
        encodeItem(_blockIndex, _itemIndex);
    }

    /**
     * Only fills the cache. The record's text id stays, and a later setTextId discards this
     * string.
     */
    public static void setText(int _blockIndex, int _itemIndex, String _str) {
        strings[_blockIndex][_itemIndex] = _str;
    }

    /**
     * Positions are kept as shorts, so values outside -32768..32767 wrap. The new position takes
     * effect at the next selectBlock of this block.
     */
    public static void setBlockPosition(int _blockIndex, int _x, int _y) {
        blockPos[_blockIndex << 1] = (short) _x;
        setBlockY(_blockIndex, _y);
    }

    public static void setBlockY(int _blockIndex, int _y) {
        blockPos[(_blockIndex << 1) + 1] = (short) _y;
    }

    /**
     * Allocates all per-block tables for SCENE_BLOCK_COUNT blocks, whatever _blockTotal says, then
     * reads each block's item records and animation script from the opened pack. Each script is
     * indexed into sections and tracks, the block's first set stop marker is located, and every
     * item's record offset and id byte are recorded. The actor pool and its map carry over from an
     * earlier scene when they already exist.
     */
    public static void loadScene(
            String _sceneName,
            int _blockTotal,
            Sprite[] _sprites,
            Sprite[] _textSprites) {
        sceneName = _sceneName;
        blockTotal = SCENE_BLOCK_COUNT;
        sprites = _sprites;
        textSprites = _textSprites;

        itemRecords = new byte[blockTotal][];
        blockPos = new short[blockTotal << 1];
        blockState = new byte[blockTotal];
        itemCounts = new int[blockTotal];
        recordOffsets = new short[blockTotal][];
        itemIdBytes = new byte[blockTotal][];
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

        // 200 shorts give room for 50 rectangles; a width of -1 at [2] marks the list as empty.
        clipRects = new short[200];
        clipRects[2] = -1;

        sectionCounts = new byte[blockTotal];
        sectionIds = new short[blockTotal][];
        sectionOpCounts = new byte[blockTotal][];
        blockFlags = new int[blockTotal][];
        blockCodes = new byte[blockTotal][];
        blockBytes = new byte[blockTotal][];
        slotCursor = new int[blockTotal];
        opOffsets = new short[blockTotal][];
        clipFlags = new boolean[blockTotal][];
        trackTicks = new int[blockTotal][];
        opTypes = new byte[blockTotal][];
        opFlags = new byte[blockTotal][];
        opStart = new int[blockTotal][];
        opPos = new int[blockTotal][];
        opEnd = new int[blockTotal][];
        animStartX = new int[blockTotal][];
        animStartY = new int[blockTotal][];
        trackTargetId = new int[blockTotal][];
        animStartWidth = new int[blockTotal][];
        animStartHeight = new int[blockTotal][];
        slotTimers = new short[blockTotal][];
        slotOpCount = new short[blockTotal];
        activeSection = new short[blockTotal];

        for (int i = 0; i < activeSection.length; i++)
            activeSection[i] = -1;

        slotOpBase = new short[blockTotal];
        // This is the same outer array, so offsets filled into recordOffsets below are also seen
        // through blockOffsets.
        blockOffsets = recordOffsets;

        openPack(sceneName);

        for (int blockIdx = 0; blockIdx < blockTotal; blockIdx++) {
            if (itemRecords[blockIdx] == null) {
                itemRecords[blockIdx] = readBytes(blockIdx);

                // the animation script of a block follows all item blocks
                byte[] animScript = readBytes(blockTotal + blockIdx);

                trackTotal = 0;
                short index = 1;
                // Script layout: a section count byte, then per section a 2 byte id and a track
                // count byte. With one section, the first track starts at offset 4.
                byte blockSectionCount = animScript[0];
                sectionCounts[blockIdx] = blockSectionCount;

                if (blockSectionCount != 0) {
                    sectionIds[blockIdx] = new short[blockSectionCount];
                    sectionOpCounts[blockIdx] = new byte[blockSectionCount];
                    blockFlags[blockIdx] = new int[blockSectionCount];

                    for (int i = 0; i < blockSectionCount; i++) {
                        sectionIds[blockIdx][i] = readShortAt(animScript, index);
                        index += 2;
                        sectionOpCounts[blockIdx][i] = animScript[index++];
                        trackTotal += sectionOpCounts[blockIdx][i];
                        blockFlags[blockIdx][i] = 0;
                    }

                    // One extra entry holds the script end, so track i always ends at opOffsets[i
                    // + 1].
                    opOffsets[blockIdx] = new short[trackTotal + 1];
                    clipFlags[blockIdx] = new boolean[trackTotal];
                    trackTicks[blockIdx] = new int[trackTotal];
                    opTypes[blockIdx] = new byte[trackTotal];
                    opFlags[blockIdx] = new byte[trackTotal];
                    opStart[blockIdx] = new int[trackTotal];
                    opPos[blockIdx] = new int[trackTotal];
                    opEnd[blockIdx] = new int[trackTotal];
                    animStartX[blockIdx] = new int[trackTotal];
                    animStartY[blockIdx] = new int[trackTotal];
                    trackTargetId[blockIdx] = new int[trackTotal];
                    animStartWidth[blockIdx] = new int[trackTotal];
                    animStartHeight[blockIdx] = new int[trackTotal];

                    for (int i = 0; i < trackTotal; i++) {
                        trackTargetId[blockIdx][i] = -1;
                    }

                    blockCodes[blockIdx] = animScript;

                    int i = 0;

                    for (int j = 0; j < blockSectionCount; j++)
                        for (int k = 0; k < sectionOpCounts[blockIdx][j]; k++) {
                            // Each track starts with a type byte. A type 2 track then has a flags
                            // byte and two more bytes. A 2 byte key count and the keys follow.
                            opOffsets[blockIdx][i] = index;
                            short next = (short) (index + 1);
                            byte type = animScript[index];
                            opTypes[blockIdx][i] = type;

                            if (type == 2) {
                                opFlags[blockIdx][i] = animScript[next];
                                next += 3;
                            }

                            short keyCount = readShortAt(animScript, next);
                            index = (short) (next + 2);

                            // Each key is a 2 byte tick, a command count byte, and commands made
                            // of an opcode byte plus 0 to 4 argument bytes. This walk only
                            // measures the keys to find where the next track starts.
                            for (int key = 0; key < keyCount; key++) {
                                short countPos = (short) (index + 2);
                                index = (short) (countPos + 1);
                                byte cmdCount = animScript[countPos];

                                for (int cmd = 0; cmd < cmdCount; cmd++) {
                                    short cmdPos = index;
                                    index++;

                                    // Argument sizes must match advanceSlot: 21 takes x and y
                                    // shorts, 101, 102, 103 and 105 take one short, and the others
                                    // take one byte. An unknown command is taken to have no
                                    // argument.
                                    switch (animScript[cmdPos]) {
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

                    opOffsets[blockIdx][trackTotal] = index;
                    // The animation writers patch this same array, so their edits are visible to
                    // selectItem and to drawing.
                    blockBytes[blockIdx] = itemRecords[blockIdx];
                    slotTimers[blockIdx] = new short[100];
                    slotCursor[blockIdx] = 0;
                }

                // find the first stop marker (opcode 11) of the block
                if (blockState[blockIdx] == 0) {
                    // Walks headers only, skipping payloads by opSizes, and stops at the first
                    // marker whose flag is set. toggleBlock then negates the stored index, so the
                    // items before the marker are drawn into the scene image on the first draw. A
                    // marker at index 0 leaves the state at 0, as if there were no marker.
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

                int entryCount = 0;

                int j = 0;
                while (pos < n) {
                    // Sprite.entryPositions serves as scratch space for the offsets before the
                    // item count is known.
                    Sprite.entryPositions[entryCount++] = pos;

                    readCommandHeader(j);
                    decodeCommand(opcode);

                    itemCounts[blockIdx]++;
                    j++;
                }

                strings[blockIdx] = new String[itemCounts[blockIdx]];
                recordOffsets[blockIdx] = new short[itemCounts[blockIdx]];
                itemIdBytes[blockIdx] = new byte[itemCounts[blockIdx]];

                for (int i = 0; i < itemCounts[blockIdx]; i++) {
                    // Offsets are kept as shorts, so a block's records must fit in 32767 bytes.
                    recordOffsets[blockIdx][i] = (short) Sprite.entryPositions[i];
                    selectItem(blockIdx, i);
                    // Only the low byte of the id is kept.
                    itemIdBytes[blockIdx][i] = (byte) itemId;
                }
            }
        }

        closePack();
    }

    /**
     * Clears every cached or overridden string, so all texts are fetched again from their ids.
     */
    public static void resetStringArrays() {
        for (int i = 0; i < blockTotal; i++)
            strings[i] = new String[itemCounts[i]];
    }

    public static int getItemCount(int _blockIndex) {
        return itemCounts[_blockIndex];
    }

    /**
     * Draws a block at x, y without first copying the scene image.
     */
    public static void drawAt(Graphics g, int _blockIndex, int x, int y) {
        drawScene(g, _blockIndex, x, y, false);
    }

    /**
     * With dirty rectangles pending, draws only into the scene image: for each rectangle it clips
     * the image, marks the block's pre-marker items for redraw, draws with isClipTarget set, then
     * restores a full-image clip. In that case g gets nothing, a block without a stop marker draws
     * nothing, and the rectangles stay queued. With no rectangles pending, it draws straight to g.
     */
    public static void drawScene(Graphics g, int _blockIndex, int x, int y, boolean clear) {
        if (hasClipRects()) {
            if (!hasBlockData(_blockIndex))
                return;

            int i = 0;

            while (true) {
                boolean found;

                // A width of -1, or reaching the end of the array, stops the walk.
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

    /**
     * Walks the block's records in order, decoding each one into the registers and drawing it at
     * x, y plus its offset. clear first copies the whole scene image. Actors are bound the first
     * time a block without any is drawn. currentGraphics is switched per item and restored at the
     * end, and the clip is pushed and popped around the walk.
     */
    private static void drawItemsAt(Graphics g2, int _blockIndex, int x, int y, boolean clear, boolean isClipTarget) {
        if (clear)
            drawImage(g2, sceneImage, 0, 0, 20, false);

        GameScreen.pushClip();

        if (!hasActor(_blockIndex)) {
            assignActors(_blockIndex);
        }

        Graphics oldG = currentGraphics;

        int n = selectBlock(_blockIndex);

        int itemIdx = 0;

        while (pos < n) {
            readCommandHeader(itemIdx);

            int opX = x + offsetX;
            int opY = y + offsetY;

            decodeCommand(opcode);

            // Each item starts from the caller's Graphics; the routing below may swap in the scene
            // image, or null to skip the item.
            currentGraphics = g2;

            // While blockState is negative, items before the marker go into the scene image, and
            // reaching the marker flips the state positive. After that, items up to the marker are
            // skipped, and in clip-target mode every item except sub-blocks is skipped. With a
            // marker at 3: items 0 to 2 go to the image, item 3 flips the state and is skipped,
            // and item 4 onward draws to g2.
            if (clipEnabled) {
                if (blockState[_blockIndex] < 0) {
                    if (itemIdx < -blockState[_blockIndex])
                        currentGraphics = sceneGraphics;
                    else
                        toggleBlock(_blockIndex, false);
                }

                if (blockState[_blockIndex] > 0 && ((itemIdx <= blockState[_blockIndex]) || isClipTarget) && opcode != 7)
                    currentGraphics = null;
            }

            if (currentGraphics != null) {
                Sprite sprite;

                switch (opcode) {
                    case 0:
                        if (visible) {
                            sprite = sprites[spriteId];

                            if (paletteIndex >= 0)
                                sprite.setPalette(paletteIndex);

                            // A non-negative anim hands drawing to the item's actor, which is
                            // first moved to the item's position; the actor must already be bound.
                            if (animIndex < 0)
                                sprite.draw(currentGraphics, spriteFrame, opX, opY, 0, 0, 0);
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
                            // useAltPalette selects the alternate palette, which is how
                            // setItemFocused shows focus on text.
                            textSprites[spriteId].setPalette(useAltPalette ? altPaletteIndex : paletteIndex);
                            textSprites[spriteId].drawText(currentGraphics,
                                    message, opX, opY, alignX | alignY);
                        }
                        break;
                    case 4:
                        if (visible) {
                            String message = resolveText(_blockIndex, itemIndex);
                            if (message != null) {
                                // A non-negative style sets the text sprite's alignment; a
                                // negative style resets it.
                                if (textStyle >= 0) {
                                    textSprites[spriteId].align = textStyle;
                                } else {
                                    textSprites[spriteId].reset();
                                }
                                textSprites[spriteId].setPalette(useAltPalette ? altPaletteIndex : paletteIndex);
                                short[] wrappedLines = textSprites[spriteId].wrapText(message, width, wrapFlag);

                                // Moves the anchor inside the box: bit 8 to the right edge, bit 1
                                // to the centre. alignY bits 32 and 2 do the same for the bottom
                                // and the middle.
                                if ((alignX & 8) != 0)
                                    opX += width;
                                else if ((alignX & 1) != 0)
                                    opX += width >> 1;

                                if ((alignY & 32) != 0)
                                    opY += height;
                                else if ((alignY & 2) != 0)
                                    opY += height >> 1;

                                // too many lines: show only what fits, from the top or the bottom
                                if (overflowMode != -1) {
                                    // wrappedLines[0] holds the number of wrapped lines.
                                    int lineTotal = wrappedLines[0];

                                    if (lineTotal > 1
                                            && lineTotal
                                                    * textSprites[spriteId].getLineHeight()
                                                    + (lineTotal - 1) * textSprites[spriteId].getLineSpacing() > height) {
                                        // Shows as many lines as fit. Height 40, line height 12
                                        // and spacing 2 give 40 / 14 = 2 lines. Mode 0 keeps the
                                        // top two; any other mode starts at lineTotal - 2. These
                                        // register changes are not written back here.
                                        lineCount = height
                                                / (textSprites[spriteId].getLineHeight() + textSprites[spriteId].getLineSpacing());
                                        firstLine = overflowMode == 0 ? 0 : lineTotal - lineCount;
                                    }
                                }
                                textSprites[spriteId].drawWrapped(currentGraphics, message, wrappedLines, opX-2, opY,
                                        firstLine, lineCount, alignX | alignY, lineSpacing);
                            }
                        }

                        // The reset runs whether or not the item was visible, so a style set above
                        // does not carry over to the next text item.
                        textSprites[spriteId].reset();
                        break;
                    case 5:
                        if (visible) {
                            // A top colour byte of 0xFF sign-extends to -1 and uses the plain
                            // Graphics colour. Any other top byte goes through GameUtil's setColor
                            // and fillRectWithColor.
                            if ((colorValue >> 24) == -1) {
                                currentGraphics.setColor(colorValue);

                                if (fillFlag) {
                                    fillRect(currentGraphics, opX, opY, width - 1, height - 1);
                                } else {
                                    drawRect(currentGraphics, opX, opY, width, height);
                                }
                            } else {
                                setColor(colorValue);
                                fillRectWithColor(currentGraphics, opX, opY, width, height);
                            }
                        }
                        break;
                    case 6:
                        if (visible) {
                            fillGradient(opX, opY, width, height, colorValue, endColor, fillStep);
                        }
                        break;
                    case 7:
                        // A subBlock of -1 means there is no sub-block.
                        if (visible && (subBlock != -1)) {
                            int oldPos = pos;
                            int oldBlockIndex = blockIndex;

                            // In clip-target mode, a sub-block is drawn only when it has a stop
                            // marker, and it is first marked to redraw its pre-marker items.
                            // clipEnabled is switched for the nested walk. The outer block and pos
                            // are restored afterwards because the nested walk reselected data.
                            GameScreen.paintEntry(blockIndex, itemIdx);
                            if (hasBlockData(subBlock) && isClipTarget)
                                toggleBlock(subBlock, true);

                            boolean oldClip = clipEnabled;
                            clipEnabled = hasBlockData(subBlock);

                            if (isClipTarget) {
                                if (clipEnabled)
                                    drawItemsAt(currentGraphics, subBlock, opX, opY, false, true);
                            } else
                                drawItemsAt(currentGraphics, subBlock, opX, opY, false, false);

                            clipEnabled = oldClip;
                            selectBlock(oldBlockIndex);
                            pos = oldPos;
                        }
                        break;
                    case 8:
                        if (visible) {
                            // The points of opcodes 8, 9 and 16 are relative to the block position
                            // plus the draw origin, not to the item offset.
                            int originX = baseX + x;
                            int originY = baseY + y;
                            currentGraphics.setColor(colorValue);
                            int ax = x1 + originX;
                            int ay = y1 + originY;
                            int bx = x2 + originX;
                            int by = y2 + originY;
                            int cx = x3 + originX;
                            int cy = y3 + originY;

                            drawTriangle(currentGraphics, ax, ay, bx, by, cx, cy);
                        }
                        break;
                    case 9:
                        if (visible) {
                            int originX = baseX + x;
                            int originY = baseY + y;
                            int fromX = x1 + originX;
                            int fromY = y1 + originY;
                            int toX = x2 + originX;
                            int toY = y2 + originY;
                            // Any top colour byte other than 0xFF goes through drawAlphaLine.
                            boolean translucent = (colorValue >> 24) != -1;

                            if (translucent) {
                                drawAlphaLine(currentGraphics, fromX, fromY, toX, toY, colorValue);
                            } else {
                                currentGraphics.setColor(colorValue);
                                drawLine(currentGraphics, fromX, fromY, toX, toY);
                            }

                            // thicker lines: repeat on alternating sides of the first one
                            if (width > 1) {
                                // alignFlag 0 offsets the copies along y, any other value along x.
                                // offset runs 1, -1, 2, -2, 3: it grows after every odd pass and
                                // flips sign after each pass. Width 4 therefore draws at 0, 1, -1
                                // and 2.
                                int stepX = alignFlag == 0 ? 0 : 1;
                                int stepY = 1 - stepX;
                                int offset = 1;

                                for (int pass = 0; pass < width - 1; pass++) {
                                    int dx = offset * stepX;
                                    int dy = offset * stepY;

                                    if (translucent) {
                                        drawAlphaLine(currentGraphics, fromX + dx, fromY + dy, toX + dx,
                                                toY + dy, colorValue);
                                    } else {
                                        drawLine(currentGraphics, fromX + dx, fromY + dy, toX + dx,
                                                toY + dy);
                                    }

                                    if (pass % 2 != 0)
                                        if (offset > 0)
                                            offset++;
                                        else
                                            offset--;
                                    offset = -offset;
                                }
                            }
                        }
                        break;
                    case 10:
                        // Without clipAbsolute, the clip uses the item's stored offset with the
                        // block position removed and the draw origin ignored. clipIntersect
                        // narrows the current clip; otherwise the clip is replaced.
                        if (clipAbsolute) {
                            if (clipIntersect) {
                                clipRect(currentGraphics, opX, opY, width, height);
                            } else {
                                setClip(currentGraphics, opX, opY, width, height);
                            }
                        } else if (clipIntersect) {
                            clipRect(currentGraphics, offsetX - baseX, offsetY - baseY, width, height);
                        } else {
                            setClip(currentGraphics, offsetX - baseX, offsetY - baseY, width, height);
                        }
                        break;
                    case TEXT_SPRITE:
                    case GRADIENT:
                        if (visible) {
                            if (paletteIndex >= 0) {
                                sprites[spriteId].setPalette((useAltPalette ? altPaletteIndex : paletteIndex));
                            }

                            // buttonFrame picks the frame from the focused and checked flags.
                            if (animIndex < 0) {
                                sprites[spriteId].draw(currentGraphics, buttonFrame(), opX, opY, 0, 0, 0);
                            } else {
                                int idx = findActorIndex(_blockIndex, itemIndex);
                                SoundPlayer p = actors[idx];
                                p.x = opX;
                                p.y = opY;
                                p.update();
                            }

                            // The frame centre plus item offset and pad gives where a linked item
                            // goes. A frame at 0,0 sized 20 by 10, on an item at 100,50 with pad
                            // 2,0, gives 112,55.
                            int baseFrameX = sprites[spriteId].getFrameX(spriteFrame);
                            int baseFrameY = sprites[spriteId].getFrameY(spriteFrame);
                            int frameW = sprites[spriteId].getFrameWidth(spriteFrame);
                            int frameH = sprites[spriteId].getFrameHeight(spriteFrame);
                            int cx = baseFrameX + (frameW >> 1);
                            int cy = baseFrameY + (frameH >> 1);
                            cx += offsetX;
                            cy += offsetY;
                            cx += padX;
                            cy += padY;

                            // move the linked item to the centre of this frame
                            if (isChained(_blockIndex, itemIdx)) {
                                offsetX = cx;
                                offsetY = cy;

                                // For a linked opcode 4 text box, the offset is moved so the box's
                                // anchor point lands on the centre, mirroring the shift drawing
                                // applies. Writing it back makes the move stick; a linked item
                                // later in this walk is decoded from the updated record in the
                                // same frame.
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
                            currentGraphics.setColor(colorValue);
                            fillArc(currentGraphics, opX, opY, width, height, arcStart, arcEnd);
                        }
                        break;
                    // Draws the list view with scene-image routing off, then reselects this block
                    // and restores pos, both of which drawList moved.
                    case 15: {
                        int oldBlockIndex = blockIndex;
                        int oldPos2 = pos;
                        boolean oldClipEnabled = clipEnabled;
                        clipEnabled = false;
                        drawList();
                        clipEnabled = oldClipEnabled;
                        selectBlock(oldBlockIndex);
                        pos = oldPos2;
                        break;
                    }
                    case 16:
                        if (visible) {
                            int originX = baseX + x;
                            int originY = baseY + y;
                            int fromX = x1 + originX;
                            int fromY = y1 + originY;
                            int toX = x2 + originX;
                            int toY = y2 + originY;
                            // Draws width parallel strands, starting at -width/2. The middle
                            // bandWidth strands use colorValue, and the edges on each side ramp by
                            // adding a step to the whole packed colour int. Width 6, band 2, edge
                            // E and end F give step s = (F - E) / 2 and colours E, E+s, band,
                            // band, F-s, F-2s.
                            int stepX = alignFlag == 0 ? 0 : 1;
                            int stepY = 1 - stepX;
                            int dx = -stepX * (width >> 1);
                            int dy = -stepY * (width >> 1);
                            int edgeWidth = width - bandWidth >> 1;
                            int rampColor = edgeColor;
                            // When the band covers the whole width, edgeWidth is 0, the step is 0
                            // and every strand uses colorValue.
                            int step = edgeWidth == 0 ? 0 : (endColor - edgeColor) / edgeWidth;

                            // solid middle band, colour ramps on both edges
                            for (int strand = 0; strand < width; strand++) {
                                boolean inBand;
                                int color;

                                if (strand >= edgeWidth && strand < width - edgeWidth) {
                                    color = colorValue;
                                    inBand = true;
                                } else {
                                    color = rampColor;
                                    inBand = false;
                                }

                                currentGraphics.setColor(color);
                                drawLine(currentGraphics, fromX + dx, fromY + dy, toX + dx, toY + dy);

                                if (!inBand) {
                                    // After the last near-edge strand, the ramp restarts from
                                    // endColor and runs back, so the far edge mirrors the near
                                    // one.
                                    if (strand == edgeWidth - 1) {
                                        rampColor = endColor;
                                        step = -step;
                                    }
                                    rampColor += step;
                                }

                                dx += stepX;
                                dy += stepY;
                            }
                        }
                        break;
                    case 18:
                        if (visible) {
                            // The ticker's own clip is pushed and popped, so the box clip does not
                            // carry over to later items.
                            GameScreen.pushClip();
                            setClip(currentGraphics, opX, opY, width, height);
                            String s = resolveText(_blockIndex, itemIndex);
                            textSprites[spriteId].setText(s, null);
                            textSprites[spriteId].setPalette(paletteIndex);
                            // lastWidth, read after setText, is taken as the text's width.
                            int textWidth = Sprite.lastWidth;

                            // scrolling ticker when the text is wider than the box
                            if (textWidth > width) {
                                textSprites[spriteId].drawText(currentGraphics, s, opX + width + scrollX, opY
                                        + (height >> 1), 6);
                                // Moves left by 2 * scrollStep per frame until half the box has
                                // scrolled, then by scrollStep, and restarts at 0 once the text
                                // has fully passed. Width 100 and step 2 give -4 per frame down to
                                // -52, then -2 per frame. The position is written back so the next
                                // frame continues from it.
                                scrollX -= scrollX > -(width >> 1) ? scrollStep << 1 : scrollStep;

                                if (scrollX < -(textWidth + width))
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

            itemIdx++;
        }

        currentGraphics = oldG;

        GameScreen.popClip();
    }

    /**
     * Focus wins over checked: frame + 1 when focused, frame + 2 when only checked, else the base
     * frame.
     */
    private static int buttonFrame() {
        if (itemFocused)
            return spriteFrame + 1;
        else if (itemChecked)
            return spriteFrame + 2;
        return spriteFrame;
    }

    /**
     * Returns the cached string, or fetches the text for textId and caches it; a missing text is
     * cached as the string "null". textId must already be decoded for this item. With textId -1
     * and nothing cached, the result is null.
     */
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

    /**
     * Like resolveText, but decodes the item first when nothing is cached, and gives an empty
     * string rather than null for an item without a text id. A cached string is returned without
     * touching the registers.
     */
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

    /**
     * Binds each item of opcode 0, 12 or 17 whose anim is not -1 to the first free actor slot,
     * keyed by block << 16 | item index. A focused button starts on anim + 1. Drawing an animated
     * item needs a bound actor, so at most 60 animated items may be bound at once.
     */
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
                            int frame = animIndex + ((opcode != 0 && itemFocused) ? 1 : 0);
                            p.setAnim(frame, animArg);
                        }
                    }
                } else
                    skip(opSizes[opcode]);

                j++;
            }
        }
    }

    /**
     * The key is block << 16 | item, so item must be below 65536. Returns -1 when the item has no
     * actor.
     */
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

    /**
     * Advances every actor of the block by the elapsed time, or by a fixed 40 when animEnabled is
     * off. A free slot holds -1, whose upper 16 bits read 65535, so it never matches a block index
     * below 104.
     */
    public static void tickActors(int _blockIndex, int _dtMs) {
        for (int i = 0; i < 60; i++) {
            if (((actorMap[i] >> 16) & 65535) == _blockIndex) {
                if (animEnabled)
                    actors[i].update(_dtMs);
                else
                    actors[i].update(40);
            }
        }
    }

    /**
     * Frees every slot of the block and clears its anim and sprite; drawItemsAt rebinds the
     * block's items on its next draw.
     */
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

    /**
     * A null image turns scene-image routing off; otherwise the image's Graphics is kept for
     * drawing into it.
     */
    public static void setSceneImage(Image _sceneImage) {
        sceneImage = _sceneImage;
        clipEnabled = _sceneImage != null;
        sceneGraphics = clipEnabled ? _sceneImage.getGraphics() : null;
    }

    /**
     * Replaces the dirty list with one 240 by 320 rectangle, so the next drawScene of a block with
     * a marker redraws it whole. Does nothing before a scene is loaded.
     */
    public static void invalidateScreen() {
        if (clipRects != null) {
            clearClipRects();
            addClipRect(0, 0, 240, 320);
        }
    }

    /**
     * True when the block has a stop marker at an index above 0.
     */
    public static boolean hasBlockData(int _blockIndex) {
        return blockState[_blockIndex] != 0;
    }

    /**
     * Flips the sign: true makes a positive state negative (items before the marker must be
     * redrawn), false makes a negative state positive. 0, and a state already of the asked sign,
     * stay as they are; for example -3 becomes 3 on false.
     */
    private static void toggleBlock(int _blockIndex, boolean _v) {
        if (_v ? blockState[_blockIndex] > 0 : blockState[_blockIndex] < 0)
            blockState[_blockIndex] = (byte) -blockState[_blockIndex];
    }

    private static void resetSlot(int _blockIndex, int _track) {
        clipFlags[_blockIndex][_track] = false;
        trackTargetId[_blockIndex][_track] = -1;
    }

    /**
     * Starts section _section of the block's script and runs its first tick at once. The track
     * counts of earlier sections are summed to find its first track: sections of 2 and 3 tracks
     * make section 2 start at track 5. Each track gets its key pointer at the first key, its tick
     * at -1 and its end at the next track's start. An invalid section returns false and changes
     * nothing.
     */
    static boolean activateSlot(int _blockIndex, int _section, boolean _loop) {
        if (isSlotValid(_blockIndex, _section)) {
            activeSection[_blockIndex] = (short) _section;
            int firstTrack = 0;

            for (int section = 0; section < _section; section++) {
                firstTrack += sectionOpCounts[_blockIndex][section];
            }

            slotOpBase[_blockIndex] = (short) firstTrack;
            slotOpCount[_blockIndex] = (short) sectionOpCounts[_blockIndex][_section];

            for (int slot = 0; slot < slotOpCount[_blockIndex]; slot++) {
                int trackIdx;
                resetSlot(_blockIndex, trackIdx = slotOpBase[_blockIndex] + slot);
                clipFlags[_blockIndex][trackIdx] = true;
                trackTicks[_blockIndex][trackIdx] = -1;
                opStart[_blockIndex][trackIdx] = -1;
                opEnd[_blockIndex][trackIdx] = opOffsets[_blockIndex][trackIdx + 1];
                animStartX[_blockIndex][trackIdx] = 0;
                animStartY[_blockIndex][trackIdx] = 0;
                // For a type 2 track, the item id follows the type and flags bytes, and the first
                // key sits after the 2 byte key count.
                int codePos = opOffsets[_blockIndex][trackIdx] + 2;

                switch (opTypes[_blockIndex][trackIdx]) {
                case 2:
                case 3:
                    short targetId = readShortAt(blockCodes[_blockIndex], codePos);
                    codePos += 2;
                    trackTargetId[_blockIndex][trackIdx] = targetId;
                    break;
                default:
                    break;
                }

                codePos += 2;
                opPos[_blockIndex][trackIdx] = codePos;
            }

            // The loop bit is ORed in, and nothing here clears it.
            if (_loop)
                blockFlags[_blockIndex][_section] |= 1;

            advanceSlot(_blockIndex);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops the block's section and clears the target of each of its tracks; items keep the state
     * that the last keys left them in.
     */
    static void releaseSlot(int _blockIndex) {
        activeSection[_blockIndex] = -1;

        for (int j = 0; j < slotOpCount[_blockIndex]; j++)
            resetSlot(_blockIndex, slotOpBase[_blockIndex] + j);
    }

    // Runs one tick of the active animation section of a block.
    static boolean advanceSlot(int _blockIndex) {
        // Each track's tick goes up by one. A track whose tick equals its next key's tick applies
        // that key's commands and moves on. Between keys, a type 2 track with flag bit 1
        // interpolates toward the next key. Returns true when the section has just finished or no
        // valid section is set, and false while it runs.
        short sectionIdx;

        if ((sectionIdx = activeSection[_blockIndex]) >= 0 && isSlotValid(_blockIndex, sectionIdx)) {
            int allEnded = 1;

            for (int slot = 0; slot < slotOpCount[_blockIndex]; slot++) {
                int trackIdx;
                int trackEnded;

                // A track whose key pointer is -1, or lies past the table, counts as ended.
                if ((trackIdx = slotOpBase[_blockIndex] + slot) < opPos[_blockIndex].length && opPos[_blockIndex][trackIdx] != -1) {
                    trackTicks[_blockIndex][trackIdx]++;

                    short keyTick = readShortAt(blockCodes[_blockIndex], opPos[_blockIndex][trackIdx]);

                    // keyframe reached: apply its commands
                    if (trackTicks[_blockIndex][trackIdx] == keyTick) {
                        int codePos = opPos[_blockIndex][trackIdx] + 2;
                        int cmdCount = blockCodes[_blockIndex][codePos++] & 0xff;

                        for (int cmd = 0; cmd < cmdCount; cmd++) {
                            switch (blockCodes[_blockIndex][codePos++] & 0xff) {
                            // 21 writes the item's stored x and y directly into its record. When
                            // the item is an opcode 14 record, the block itself moves too.
                            case 21: {
                                short newX = readShortAt(blockCodes[_blockIndex], codePos);
                                codePos += 2;
                                short newY = readShortAt(blockCodes[_blockIndex], codePos);
                                codePos += 2;
                                int item = findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]);
                                writeXY(_blockIndex, item, newX, newY);
                                selectItem(_blockIndex, item);
                                if (opcode == 14)
                                    setBlockPosition(_blockIndex, newX, newY);
                                break;
                            }
                            case 22: {
                                // 22 sets the anim only for items whose stored anim is not -1,
                                // which restarts their actor.
                                int v = blockCodes[_blockIndex][codePos++] & 0xff;
                                int item = findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]);
                                readAnimState(_blockIndex, item);

                                if (savedAnim != -1) {
                                    savedAnim = v;
                                    writeAnimState(_blockIndex, item);
                                }
                                break;
                            }
                            // 100 ignores its argument byte and writes the item's current state
                            // back, which restarts its actor on the same anim.
                            case 100: {
                                codePos++;
                                int item = findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]);
                                readAnimState(_blockIndex, item);
                                writeAnimState(_blockIndex, item);
                                break;
                            }
                            case 101: {
                                lastWidth = readShortAt(blockCodes[_blockIndex], codePos);
                                codePos += 2;
                                int item = findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]);
                                selectItem(_blockIndex, item);
                                width = lastWidth;
                                encodeItem(_blockIndex, item);
                                break;
                            }
                            case 102: {
                                lastHeight = readShortAt(blockCodes[_blockIndex], codePos);
                                codePos += 2;
                                int item = findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]);
                                selectItem(_blockIndex, item);
                                height = lastHeight;
                                encodeItem(_blockIndex, item);
                                break;
                            }
                            // 103 and 104 only skip their arguments.
                            case 103:
                                codePos++;
                                codePos++;
                                break;
                            case 104:
                                codePos++;
                                break;
                            case 105: {
                                short newTextId = readShortAt(blockCodes[_blockIndex], codePos);
                                setTextId(_blockIndex, findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]), newTextId);
                                codePos += 2;
                                break;
                            }
                            case 106: {
                                byte shown = blockCodes[_blockIndex][codePos++];
                                setItemVisible(_blockIndex, findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]),
                                        shown != 0);
                                break;
                            }
                            case 107:
                                // 107 with a non-zero byte queues a full-screen redraw.
                                if (blockCodes[_blockIndex][codePos++] != 0)
                                    invalidateScreen();
                                break;
                            default:
                                break;
                            }
                        }

                        animStartX[_blockIndex][trackIdx] = 0;
                        animStartY[_blockIndex][trackIdx] = 0;
                        animStartWidth[_blockIndex][trackIdx] = 0;
                        animStartHeight[_blockIndex][trackIdx] = 0;
                        // The key just applied becomes the start point for interpolation.
                        opStart[_blockIndex][trackIdx] = opPos[_blockIndex][trackIdx];

                        // Past the track end the track stops; otherwise the pointer moves to the
                        // next key.
                        if (codePos >= opEnd[_blockIndex][trackIdx]) {
                            opPos[_blockIndex][trackIdx] = -1;
                        } else {
                            opPos[_blockIndex][trackIdx] = codePos;

                            // remember the starting values for interpolation towards the next keyframe
                            switch (opTypes[_blockIndex][trackIdx]) {
                            // Looks ahead at the next key. For 21 it keeps the item's current
                            // stored x and y as the interpolation start, and for 101 and 102 its
                            // current width and height. q points at the last byte read, so each
                            // argument skip counts from there.
                            case 2: {
                                byte count = blockCodes[_blockIndex][codePos + 2];
                                int q = codePos + 2;

                                for (int cmd = 0; cmd < count; cmd++) {
                                    switch (blockCodes[_blockIndex][++q] & 0xff) {
                                    case 21: {
                                        int item = findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]);
                                        int off = blockOffsets[_blockIndex][item];
                                        off += 3;
                                        startItemX = readShortAt(blockBytes[_blockIndex], off);
                                        off += 2;
                                        startItemY = readShortAt(blockBytes[_blockIndex], off);
                                        animStartX[_blockIndex][trackIdx] = startItemX;
                                        animStartY[_blockIndex][trackIdx] = startItemY;
                                        q += 2;
                                        q += 2;
                                        break;
                                    }
                                    case 22: {
                                        int arg = blockCodes[_blockIndex][++q] & 0xff;
                                        readAnimState(_blockIndex, findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]));
                                        savedAnim = arg;
                                        break;
                                    }
                                    case 100: {
                                        q++;
                                        int item = findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]);
                                        readAnimState(_blockIndex, item);
                                        writeAnimState(_blockIndex, item);
                                        break;
                                    }
                                    case 101:
                                        selectItem(_blockIndex, findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]));
                                        animStartWidth[_blockIndex][trackIdx] = width;
                                        q += 2;
                                        break;
                                    case 102:
                                        selectItem(_blockIndex, findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]));
                                        animStartHeight[_blockIndex][trackIdx] = height;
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
                    } else if ((opFlags[_blockIndex][trackIdx] & 1) != 0 && opTypes[_blockIndex][trackIdx] == 2) {
                        // between keyframes: interpolate linearly
                        int tick = trackTicks[_blockIndex][trackIdx];
                        // Values run linearly from the start kept at the last key to the next
                        // key's target. Start x 10, target 50 and ticks 0 to 8 give, at tick 2, 10
                        // + 40 * 2 / 8 = 20. Key ticks must rise, since their difference is a
                        // divisor, and a key must already have run, since opStart is -1 before
                        // that.
                        short fromTick = readShortAt(blockCodes[_blockIndex], opStart[_blockIndex][trackIdx]);
                        short toTick = readShortAt(blockCodes[_blockIndex], opPos[_blockIndex][trackIdx]);
                        int codePos = opPos[_blockIndex][trackIdx] + 2;
                        int cmdCount = blockCodes[_blockIndex][codePos++] & 0xff;

                        for (int cmd = 0; cmd < cmdCount; cmd++) {
                            switch (blockCodes[_blockIndex][codePos++] & 0xff) {
                            case 21: {
                                // Targets are read at fixed offsets from the next key. x and y at
                                // +4 and +6 fit a key whose first command is 21; a width or height
                                // at +9 fits a key whose second command, after a 21, is 101 or
                                // 102.
                                short toX = readShortAt(blockCodes[_blockIndex], opPos[_blockIndex][trackIdx] + 4);
                                short toY = readShortAt(blockCodes[_blockIndex], opPos[_blockIndex][trackIdx] + 6);
                                int newX = animStartX[_blockIndex][trackIdx] + ((toX - animStartX[_blockIndex][trackIdx]) * (tick - fromTick)) / (toTick - fromTick);
                                int newY = animStartY[_blockIndex][trackIdx] + ((toY - animStartY[_blockIndex][trackIdx]) * (tick - fromTick)) / (toTick - fromTick);
                                codePos += 4;
                                int item = findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]);
                                writeXY(_blockIndex, item, newX, newY);
                                selectItem(_blockIndex, item);
                                if (opcode == 14)
                                    setBlockPosition(_blockIndex, newX, newY);
                                break;
                            }
                            case 101: {
                                short toWidth = readShortAt(blockCodes[_blockIndex], opPos[_blockIndex][trackIdx] + 9);
                                int newWidth;
                                lastWidth = newWidth = animStartWidth[_blockIndex][trackIdx] + ((toWidth - animStartWidth[_blockIndex][trackIdx]) * (tick - fromTick)) / (toTick - fromTick);
                                int item = findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]);
                                selectItem(_blockIndex, item);
                                width = newWidth;
                                encodeItem(_blockIndex, item);
                                break;
                            }
                            case 102: {
                                short toHeight = readShortAt(blockCodes[_blockIndex], opPos[_blockIndex][trackIdx] + 9);
                                int newHeight;
                                lastHeight = newHeight = animStartHeight[_blockIndex][trackIdx] + ((toHeight - animStartHeight[_blockIndex][trackIdx]) * (tick - fromTick)) / (toTick - fromTick);
                                int item = findItemById(_blockIndex, trackTargetId[_blockIndex][trackIdx]);
                                selectItem(_blockIndex, item);
                                height = newHeight;
                                encodeItem(_blockIndex, item);
                                break;
                            }
                            default:
                                break;
                            }
                        }
                    }

                    trackEnded = 0;
                } else {
                    trackEnded = 1;
                }

                // allEnded stays 1 only if every track of the section has ended.
                allEnded = allEnded & trackEnded;
            }

            // every track of the section has ended: loop it or stop
            if (allEnded != 0) {
                // Looping restarts the section, which runs its first tick at once.
                if ((blockFlags[_blockIndex][sectionIdx] & 1) != 0) {
                    activateSlot(_blockIndex, sectionIdx, true);
                } else {
                    releaseSlot(_blockIndex);
                }

                return true;
            }
        }

        if (!isSlotValid(_blockIndex, sectionIdx))
            return true;

        return false;
    }

    /**
     * True for 0 <= _section < the block's section count. A block without a script has a count of
     * 0 and no valid section.
     */
    static boolean isSlotValid(int _blockIndex, int _section) {
        if (_section >= 0 && sectionCounts[_blockIndex] > _section) {
            return true;
        }
        return false;
    }

    /**
     * Patches the stored, block-relative x and y (the four bytes after the opcode and id) straight
     * into the record, leaving the registers alone.
     */
    private static void writeXY(int _blockIndex, int _itemIndex, int _x, int _y) {
        int off = blockOffsets[_blockIndex][_itemIndex];
        off += 3;
        writeShortAt(blockBytes[_blockIndex], off, (short) _x);
        off += 2;
        writeShortAt(blockBytes[_blockIndex], off, (short) _y);
    }

    /**
     * For opcodes 0, 12 and 17, reads payload bytes 3 and 5 straight from the record, past the 7
     * byte header, without touching the registers. In the opcode 0 and 12 layouts these are the
     * visible and anim bytes. Other opcodes leave savedVisible and savedAnim as they were.
     */
    private static void readAnimState(int _blockIndex, int _itemIndex) {
        int l = blockOffsets[_blockIndex][_itemIndex];
        byte op = blockBytes[_blockIndex][l];
        l++;
        l += 6;

        switch (op) {
        case 0:
            savedVisible = blockBytes[_blockIndex][l + 3] != 0;
            savedAnim = blockBytes[_blockIndex][l + 5];
            return;
        case 12:
        case 17:
            savedVisible = blockBytes[_blockIndex][l + 3] != 0;
            savedAnim = blockBytes[_blockIndex][l + 5];
            break;
        default:
            break;
        }
    }

    /**
     * For opcodes 0 and 12, writes the visible byte back. When the item has an actor, it also
     * restarts the actor on savedAnim and stores that anim byte; without an actor the anim byte is
     * left. Other opcodes are not touched.
     */
    private static void writeAnimState(int _blockIndex, int _itemIndex) {
        int l = blockOffsets[_blockIndex][_itemIndex];
        byte op = blockBytes[_blockIndex][l];
        l++;
        l += 6;

        switch (op) {
        case 0: {
            blockBytes[_blockIndex][l + 3] = savedVisible ? (byte) 1 : (byte) 0;
            int actorIdx;

            if ((actorIdx = findActorIndex(_blockIndex, _itemIndex)) != -1) {
                int arg = savedAnim;
                actors[actorIdx].setAnim(-1, 1);
                actors[actorIdx].setAnim(arg, -1);
                blockBytes[_blockIndex][l + 5] = (byte) savedAnim;
                return;
            }
            break;
        }
        case 12: {
            blockBytes[_blockIndex][l + 3] = savedVisible ? (byte) 1 : (byte) 0;
            int actorIdx;

            if ((actorIdx = findActorIndex(_blockIndex, _itemIndex)) != -1) {
                int arg = savedAnim;
                actors[actorIdx].setAnim(-1, 1);
                actors[actorIdx].setAnim(arg, -1);
                blockBytes[_blockIndex][l + 5] = (byte) savedAnim;
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Little-endian like writeShort; returns the position after the two bytes.
     */
    private static int writeShortAt(byte[] data2, int _pos, short v) {
        data2[_pos++] = (byte) v;
        data2[_pos++] = (byte) (v >>> 8);
        return _pos;
    }

    /**
     * Little-endian signed read, like readShort but at a given position.
     */
    private static short readShortAt(byte[] data2, int _pos) {
        return (short) (data2[_pos++] & 255 | (data2[_pos] & 255) << 8);
    }

    /**
     * False while a block with a script has a running section, true otherwise, and false before
     * any scene is loaded.
     */
    public static boolean isBlockReady(int _blockIndex) {
        if (sectionCounts != null && activeSection != null) {
            if (sectionCounts[_blockIndex] != 0 && activeSection.length - 1 >= _blockIndex
                    && activeSection[_blockIndex] != -1)
                return false;

            return true;
        }

        return false;
    }

    /**
     * Decodes the item, so the registers change.
     */
    public static boolean isFocusable(int _blockIndex, int _itemIndex) {
        selectItem(_blockIndex, _itemIndex);
        return itemFocusable;
    }

    /**
     * Sets up a grid list. The view item gives the visible area, the cell item in the element
     * block gives one entry's size, and the element block is drawn once per entry. Focus markers
     * become -1 and value columns are dropped, so addListItems must follow. A 240 wide view with
     * 80 wide cells holds 3 per row when vertical; cell size must not be 0.
     */
    public static final void startList(int _viewBlock, int _viewItem, int _elementBlock, int _cursorItem,
            int _cellItem, boolean isVertical) {
        lastFocus2 = -1;
        focusIndex = -1;
        pendingFocus = -1;

        listBlock = _viewBlock;
        listItem = _viewItem;
        elementBlock = _elementBlock;
        cursorItem = _cursorItem;
        vertical = isVertical;
        cellItem = _cellItem;
        scrollOffset = 0;
        listValueCount = 0;

        selectItem(elementBlock, cellItem);
        int cellW = width;
        int cellH = height;

        selectItem(listBlock, listItem);
        int viewW = width;
        int viewH = height;

        itemsPerRow = vertical ? viewW / cellW : viewH / cellH;
    }

    /**
     * Adds a column of per-entry values, applied to element item _itemIndex before each entry is
     * drawn. Type 6 takes a String[]; every other type takes an int[]. listCount becomes this
     * array's length, so all columns should be equally long. Up to 50 columns fit.
     */
    public static final void addListItems(int _itemIndex, int _type, Object _values) {
        int[] params;

        params = new int[2];
        params[0] = _itemIndex;
        params[1] = _type;

        listCount = _type == 6 ? ((String[]) _values).length : ((int[]) _values).length;

        listValues[listValueCount][0] = params;
        listValues[listValueCount][1] = _values;

        listValueCount++;
        selectItem(elementBlock, cellItem);
        int cellW = width;
        int cellH = height;
        selectItem(listBlock, listItem);
        int viewW = width;
        int viewH = height;

        // The lowest scroll offset is the content extent minus the view extent, negated. 7
        // entries, 3 per row and 60 high cells give 3 rows of 180 against a 150 high view, so -30.
        // Content that fits clamps to 0.
        scrollMin = -(((vertical ? cellH : cellW) * ((listCount + itemsPerRow - 1) / itemsPerRow)) - (vertical ? viewH : viewW));

        scrollMin = Math.min(scrollMin, 0);
    }

    /**
     * Draws each list entry by applying its column values to the element block and drawing the
     * block at the entry's grid position. Drawing is clipped to the view and shifted by
     * scrollOffset along the scroll axis. Entries outside the view on that axis still advance the
     * layout but get neither values nor drawing. On return, the registers describe the view item.
     */
    private static void drawList() {
        if (listBlock == -1)
            return;

        GameScreen.pushClip();
        selectItem(listBlock, listItem);

        setClip(currentGraphics, offsetX, offsetY, width, height);

        // These locals shadow the static block position.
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

        selectItem(elementBlock, cellItem);
        int w = width;
        int h = height;

        int n2 = 0;

        for (int i = 0; i < listCount; i++) {
            boolean visible2 = true;

            // Only the scroll axis is tested: an entry is in view when it overlaps the view's span
            // on that axis.
            if ((!vertical || baseY <= startY + img1H)
                    && (!vertical || baseY + h >= startY)
                    && (vertical || baseX <= startX + img1W)
                    && (vertical || baseX + w >= startX))
                ;
            else {
                visible2 = false;
            }

            for (int j = 0; j < listValueCount && visible2; j++) {
                int itemSlot = ((int[]) listValues[j][0])[0];
                int paramType = ((int[]) listValues[j][0])[1];

                String strArg = null;
                int intArg = 0;

                Object paramObj = listValues[j][1];

                if (paramType == 6)
                    strArg = ((String[]) paramObj)[i];
                else
                    intArg = ((int[]) paramObj)[i];

                // Value types: 0 frame, 1 anim, 2 text id, 3 width, 4 height, 5 visible, 6 text, 7
                // focused, 8 palette. Types 0, 1, 3 and 4 only change registers and rely on the
                // encode below.
                selectItem(elementBlock, itemSlot);

                switch (paramType) {
                case 0:
                    spriteFrame = intArg;
                    break;
                case 1:
                    animIndex = intArg;
                    break;
                case 2:
                    setTextId(elementBlock, itemSlot, intArg);
                    break;
                case 3:
                    width = intArg;
                    break;
                case 4:
                    height = intArg;
                    break;
                case 5:
                    setItemVisible(elementBlock, itemSlot, intArg != 0);
                    break;
                case 6:
                    setText(elementBlock, itemSlot, strArg);
                    break;
                case 7:
                    setItemFocused(elementBlock, itemSlot, intArg != 0);
                    break;
                case 8:
                    selectItem(elementBlock, itemSlot);
                    paletteIndex = intArg;
                    encodeItem(elementBlock, itemSlot);
                    break;
                default:
                    break;
                }

                encodeItem(elementBlock, itemSlot);

                // The cursor item is shown only when GameScreen.debugEnabled is set and this entry
                // is focused or pending; otherwise it is hidden.
                if (cursorItem != -1) {
                    setItemVisible(elementBlock, cursorItem,
                            GameScreen.debugEnabled
                                    && (focusIndex == i || pendingFocus == i));
                }
            }

            int x;
            int y;

            // Vertical lists fill rows left to right, then move down. A row wraps once another
            // cell would pass the view width, so a 240 wide view with 80 wide cells gives 3 per
            // row.
            if (vertical) {
                x = baseX + n2 * w;
                y = baseY;

                // n4 is the row count and n5 the current row, both counted from 1. A short last
                // row is shifted by half its missing cells: 7 entries in rows of 3 leave 1 entry,
                // moved right by (3 - 1) * w / 2, one cell width.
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
                // Horizontal lists fill columns top to bottom, then move right.
                x = baseX;
                y = baseY + n2 * h;
                n2++;

                if ((n2 + 1) * h > img1H) {
                    n2 = 0;
                    baseX += w;
                }
            }

            if (visible2) {
                drawAt(currentGraphics, elementBlock, x, y);
            }
        }

        selectItem(listBlock, listItem);
        GameScreen.popClip();
    }

    void noop() {
    }

    /**
     * Appends x, y, w, h at clipCount and writes the -1 end mark after it when room is left;
     * values are cut to shorts. At most 50 rectangles fit before clearClipRects is called.
     */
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

    /**
     * Empties the list by moving the end mark to the first entry; the old values stay in the array
     * but can no longer be reached.
     */
    static void clearClipRects() {
        clipCount = 0;
        clipRects[2] = -1;
    }

    /**
     * False before a scene is loaded.
     */
    static boolean hasClipRects() {
        return clipRects != null && clipRects[2] != -1;
    }
}
