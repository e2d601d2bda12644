import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameScreen extends ScriptedScene {
   private static Sprite[] sprites2;
   private static int cameraX;
   private static int animFrame;
   public static int currentState = -1;
   public static int activePlayer;
   private static int[] sceneStack = new int[5];
   private static int bonusValue;
   private static int[] tempBuffer;
   private static int[][] layoutTable;
   private static int[] clipWs = null;
   private static int cacheLimit = 204800;
   private static int[][] boardSlots;
   private static int[] bonusTable2;
   private static int[][] gridTable;
   private static int[] buttonX;
   private static String pendingText;
   private static int animTick;
   private static int[] slotCounts;
   private static int[] colWidths;
   private static int[] laserY;
   private static int[] rowOffsets;
   private static byte[] byteTable;
   private static String[] textLines;
   private static String[] textLabels;
   public static int selectedSlot;
   private static Image backgroundImage;
   private static long[] actionTimerMs;
   private static int[] actionScene;
   private static boolean[] actionEnabled;
   private static boolean[] actionWaiting;
   private static boolean[] actionFired;
   private static SoundPlayer[] actors2;
   // each actor occupies 13 consecutive entries
   private static int[] actorData;
   private static Object[] actorTargets;
   private static boolean[] actorDone;
   private static boolean[] actorHidden;
   private static StringBuffer textBuffer;
   private static final int[] eventValues;
   private static final byte[] eventTypes;
   private static int[] backupBuffer;
   private static int[] itemDefaults;
   private static int[] itemLinks;
   private static short[] bossX;
   private static short[] bossY;
   private static boolean[] actorActive;
   private static boolean hasSlots;
   private static boolean slotFinished;
   private static boolean choiceArmed;
   private static int focusScreen;
   private static int focusItem;
   private static int bossHealth;
   private static int bossMaxHealth;
   public static byte[] saveData;
   private static boolean saveDirty;
   public static boolean dirtyFlag2;
   public static boolean soundEnabled;
   private static boolean configured;


   private static void renderScreen(int screen) {
      if(screen != -1 && screen != 0) {
         Graphics previous = GameUtil.currentGraphics;
         Graphics imageGraphics;
         if((imageGraphics = backgroundImage.getGraphics()) == null) {
            GameUtil.currentGraphics = GameUtil.defaultGraphics;
         } else {
            GameUtil.currentGraphics = imageGraphics;
         }

         ScriptedScene.startAnimation();
         switch(screen) {
         default:
            break;
         case 1:
            GameUtil.currentGraphics.setColor(169722);
            GameUtil.fillRect(GameUtil.currentGraphics, 0, 0, 240, 320);
            sprites2[22].draw(GameUtil.currentGraphics, 0, 120, 160, 0, 0, 0);
            break;
         case 2:
            GameUtil.currentGraphics.setColor(0);
            GameUtil.fillRect(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 3:
            sprites2[1].draw(GameUtil.currentGraphics, 1, 0, 0, 0, 0, 0);
            ScriptedScene.drawAt(GameUtil.currentGraphics, 84, 0, 0);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 4:
            sprites2[1].draw(GameUtil.currentGraphics, 1, 0, 0, 0, 0, 0);
            ScriptedScene.drawAt(GameUtil.currentGraphics, 84, 0, 0);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 5:
            ScriptedScene.drawAt(GameUtil.currentGraphics, 43, 0, 0);
            ScriptedScene.drawAt(GameUtil.currentGraphics, 84, 0, 0);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 6:
            sprites2[1].draw(GameUtil.currentGraphics, 1, 0, 0, 0, 0, 0);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 7:
            ScriptedScene.drawAt(GameUtil.currentGraphics, 67, 0, 0);
            break;
         case 8:
            sprites2[1].draw(GameUtil.currentGraphics, 1, 0, 0, 0, 0, 0);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 9:
            GameUtil.setColor(-2147483648);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 10:
            ScriptedScene.clearClipRects();
            ScriptedScene.drawAt(GameUtil.currentGraphics, 64, 0, 0);
            renderScreen(9);
            break;
         case 11:
            sprites2[1].draw(GameUtil.currentGraphics, 1, 0, 0, 0, 0, 0);
            break;
         case 12:
            runActorStep(3);
            runGameScreen(3);
            runMenuStep(3);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 13:
            sprites2[1].draw(GameUtil.currentGraphics, 1, 0, 0, 0, 0, 0);
            ScriptedScene.drawAt(GameUtil.currentGraphics, 84, 0, 0);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
         }

         GameUtil.currentGraphics = previous;
         if(previous == null) {
            GameUtil.currentGraphics = GameUtil.defaultGraphics;
         }
      }

   }

   private static void setTimer(int index, long time, int count) {
      actionTimerMs[index] = time;

      actionScene[index] = count;
      actionEnabled[index] = true;
      actionWaiting[index] = false;
      actionFired[index] = false;
   }

   private static boolean isTimerExpired(int index) {
      return actionTimerMs[index] <= 0L;
   }

   public static final int addActor(int x, int y, int targetX, int targetY, Sprite sprite, int animation, int timer, int frame, Object target, int param, boolean hidden, int screenState) {
      int slot = -1;

      for(int i = 0; i < 25; ++i) {
         if(actorDone[i]) {
            slot = i;
            break;
         }
      }

      if(slot != -1) {
         actorDone[slot] = false;
         actorHidden[slot] = hidden;
         actorTargets[slot] = target;
         int base = slot * 13;
         actorData[base] = x;
         actorData[base + 1] = y;
         actorData[base + 2] = targetX;
         actorData[base + 3] = targetY;
         actorData[base + 7] = x;
         actorData[base + 8] = y;
         actorData[base + 5] = timer;
         actorData[base + 6] = timer;
         actorData[base + 9] = animation;
         actorData[base + 10] = frame;
         actorData[base + 11] = param;
         actorData[base + 12] = screenState;
         if(actors2[slot] == null) {
            actors2[slot] = new SoundPlayer();
         }

         actors2[slot].setSprite(sprite);
         if(timer == -1) {
            actors2[slot].setAnim(animation, frame);
         } else {
            actors2[slot].setAnim(animation, -1);
         }
      }

      return slot;
   }

   public static final boolean hasActor(Sprite sprite, int animation) {
      if(actors2 == null) {
         return false;
      } else {
         for(int i = 0; i < 25; ++i) {
            if(!actorDone[i] && actors2[i] != null && (actorData[i * 13 + 9] == animation || animation == -1) && actors2[i].sprite == sprite) {
               return true;
            }
         }

         return false;
      }
   }

   private static boolean removeActor(Sprite sprite) {
      boolean removed = false;

      for(int i = 0; i < 25; ++i) {
         if(!actorDone[i] && actors2[i] != null && actors2[i].sprite == sprite) {
            actorDone[i] = true;
            removed = true;
         }
      }

      return removed;
   }

   private static void updateActors(boolean hidden) {
      if(actors2 != null && !isItemVisible(64)) {
         for(int i = 0; i < 25; ++i) {
            int base = i * 13;
            if(actorData[base + 12] == currentState && !actorDone[i] && actors2[i] != null && hidden == actorHidden[i]) {
               int x = actorData[base + 7];
               int y = actorData[base + 8];
               SoundPlayer player;
               (player = actors2[i]).x = x;
               player.y = y;
               actors2[i].update();
            }
         }

      }
   }

   private static String formatWith(String format, String arg) {
      String[] args;
      (args = new String[1])[0] = arg;
      return formatArgs(format, args);
   }

   public static String getFormattedText(int textId, String arg) {
      String[] args;
      (args = new String[1])[0] = arg;
      return formatArgs(GameUtil.getText(textId), args);
   }

   private static String formatLookup(int textId, int argTextId) {
      String[] args;
      (args = new String[1])[0] = GameUtil.getText(argTextId);
      return formatArgs(GameUtil.getText(textId), args);
   }

   private static String formatMessage(int textId, Object[] args) {
      return formatArgs(GameUtil.getText(textId), args);
   }

   private static String formatArgs(String format, Object[] args) {
      int argIndex = 0;
      textBuffer.setLength(0);
      int length = format.length();

      for(int i = 0; i < length; ++i) {
         char ch;
         if((ch = format.charAt(i)) == 37 && i != length - 1) {
            if(argIndex > args.length) {
               throw new RuntimeException("In format string more pointer to arguments than elements in arguments array");
            }

            switch(format.charAt(i + 1)) {
            case 100:
            case 115:
               textBuffer.append(args[argIndex]);
               ++argIndex;
               ++i;
               break;
            default:
               textBuffer.append(ch);
            }
         } else {
            textBuffer.append(ch);
         }
      }

      return textBuffer.toString();
   }

   private static void fillZeroInts(int[] target) {
      int pos;
      for(pos = 0; pos + 100 <= target.length; pos += 100) {
         System.arraycopy(eventValues, 0, target, pos, 100);
      }

      if(pos < target.length) {
         System.arraycopy(eventValues, 0, target, pos, target.length - pos);
      }

   }

   private static void fillZeroBytes(byte[] target) {
      int pos;
      for(pos = 0; pos + 100 <= target.length; pos += 100) {
         System.arraycopy(eventTypes, 0, target, pos, 100);
      }

      if(pos < target.length) {
         System.arraycopy(eventTypes, 0, target, pos, target.length - pos);
      }

   }

   private static boolean isCurrentFocus(int menu) {
      return focusScreen == menu && choiceArmed;
   }

   private static int getFocusValue(int menu) {
      return isCurrentFocus(menu)?focusItem:-1;
   }

   private static void drawItems(Graphics graphics, boolean front, boolean highlight) {
      if(!hasSlots) {
         return;
      }

      int selected = -1;
      if(highlight) {
         int index = 0;

         while(true) {
            if(index < backupBuffer.length) {
               if(!isItemActive(index, front) || !ScriptedScene.hasBlockData(index)) {
                  ++index;
                  continue;
               }

               selected = index;
            } else {
               selected = -1;
            }

            break;
         }
      }

      for(int i = 0; i < backupBuffer.length; ++i) {
         if(isItemActive(i, front)) {
            if(i == selected) {
               ScriptedScene.drawScene(graphics, i, bossX[i], bossY[i], true);
            } else {
               ScriptedScene.drawScene(graphics, i, bossX[i], bossY[i], false);
            }
         }
      }

      ScriptedScene.clearClipRects();
   }

   // upper 16 bits of an item entry
   private static int getItemFlags(int item) {
      return backupBuffer[item] >> 16 & '\uffff';
   }

   // lower 16 bits of an item entry
   private static int getItemType(int item) {
      return backupBuffer[item] & '\uffff';
   }

   private static void setItemState(int item, int state) {
      if(state == 2) {
         int value = itemDefaults[item];
         ScriptedScene.activateSlot(item, value == -1?0:value, false);
         state = 3;
      } else if(state == 5) {
         int next;
         if((next = itemLinks[item]) == -1) {
            next = 1;
         }

         if(!ScriptedScene.isSlotValid(item, next)) {
            state = 7;
            slotFinished = true;
         } else {
            state = 6;
            ScriptedScene.activateSlot(item, next, false);
         }
      }

      backupBuffer[item] = getItemFlags(item) << 16 | state;
      if(state == 0 || state == 8) {
         ScriptedScene.removeActor(item);
      }

   }

   private static void setItemDefaults(int item, int value) {
      itemDefaults[item] = value;
      itemLinks[item] = value + 1;
   }

   private static void resetItem(int item, int reserved, int flags, boolean markActive) {
      bossX[item] = 0;
      bossY[item] = 0;
      if(getItemType(item) == 1) {
         setItemState(item, 4);
      } else {
         setItemState(item, 2);
      }

      backupBuffer[item] |= flags << 16;
      if(markActive) {
         actorActive[item] = true;
      }

      if(ScriptedScene.hasBlockData(item)) {
         ScriptedScene.startAnimation();
      }

   }

   private static void updateItem(int item, boolean clear) {
      if(clear) {
         for(int i = 0; i < boardSlots.length; ++i) {
            boardSlots[i][item] = getItemFlags(item) << 16;
         }

         setItemState(item, 0);
      } else if(getItemType(item) == 4) {
         setItemState(item, 5);
      }

      if(ScriptedScene.hasBlockData(item)) {
         ScriptedScene.startAnimation();
      }

   }

   private static void resetAllItems(boolean clearBoard) {
      int i;
      int j;
      if(clearBoard) {
         for(i = 0; i < boardSlots.length; ++i) {
            for(j = 0; j < backupBuffer.length; ++j) {
               boardSlots[i][j] = getItemFlags(j) << 16;
               setItemState(j, 0);
            }
         }
      } else {
         for(i = 0; i < backupBuffer.length; ++i) {
            setItemState(i, 0);
         }
      }

      ScriptedScene.startAnimation();
   }

   private static void refreshAllItems() {
      for(int i = 0; i < backupBuffer.length; ++i) {
         setItemState(i, 8);
      }

   }

   private static boolean isItemVisible(int item) {
      return backupBuffer == null?false:isItemActive(item, getItemFlags(item) == 2);
   }

   private static boolean isItemActive(int item, boolean front) {
      return backupBuffer == null?false:(getItemType(item) != 0 && getItemType(item) != 8 && (front && (getItemFlags(item) & 2) != 0 || !front && (getItemFlags(item) & 4) != 0));
   }

   private static void setAllDirty(boolean value) {
      for(int i = 0; i < actorActive.length; ++i) {
         actorActive[i] = value;
      }

   }

   private static void setFocus(int menu, int item) {
      ScriptedScene.updateSpriteItem(menu, item, true);
      focusScreen = menu;
      focusItem = item;
      bossHealth = menu;
      bossMaxHealth = item;
   }

   private static void releaseRow(int menu) {
      for(int i = 0; i < ScriptedScene.getItemCount(menu); ++i) {
         if(ScriptedScene.isItemSelected(menu, i)) {
            if(menu != -1) {
               ScriptedScene.updateSpriteItem(menu, i, false);
            }
         }
      }

   }

   private static void writeDefaults(boolean fullReset) {
      soundEnabled = true;
      configured = true;
      int savedOption = saveData[242] != 0?1:0;
      boolean savedFlag172 = readFlag(172, 0);
      byte savedByte241 = saveData[241];
      byte savedByte163 = saveData[163];
      long savedLong243 = readLong(243);
      long savedLong164 = readLong(164);
      boolean savedFlag173 = readFlag(173, 0);
      fillZeroBytes(saveData);
      writeInt(258, !fullReset && isPaymentAvailable()?0:-1);
      saveData[163] = (byte)savedByte163;
      long value = savedLong164;
      writeInt(164, (int)(value >> 32));
      writeInt(168, (int)value);
      saveData[274] = 1;
      writeFlag(172, 0, savedFlag172);
      writeFlag(196, 0, true);
      writeFlag(173, 0, savedFlag173);
      writeFlag(122, 0, false);
      writeFlag(238, 0, false);
      writeFlag(239, 0, false);
      writeFlag(350, 0, false);

      int i;
      for(i = 1; i < 16; ++i) {
         writeFlag(196, i, false);
      }

      for(i = 0; i < 8; ++i) {
         writeFlag(194, i, false);
      }

      for(i = 0; i < 16; ++i) {
         writeShort(199 + (i << 1), 0);
      }

      for(i = 0; i < 8; ++i) {
         writeFlag(195, i, false);
      }

      for(i = 0; i < 8; ++i) {
         writeFlag(193, i, false);
      }

      for(i = 0; i < 8; ++i) {
         writeFlag(349, i, false);
         writeFlag(347, i, i == 7);
      }

      saveData[240] = 1;
      saveData[2] = 1;
      saveData[3] = 1;
      saveData[242] = (byte)(savedOption != 0?1:0);
      saveData[241] = (byte)savedByte241;
      value = savedLong243;
      writeInt(243, (int)(value >> 32));
      writeInt(247, (int)value);
      saveData[257] = 1;
      setFlag(0, 0, 1);
      String storeName;
      if(GameUtil.findRecord(storeName = "com") != null) {
         try {
            RecordStore.deleteRecordStore(storeName);
         } catch (RecordStoreException e) {
         }
      }

      saveDirty |= true;
      dirtyFlag2 |= true;
      flushSave();
      bonusValue = 0;
   }

   private static void flushSave() {
      if(saveData == null) {
         return;
      }

      if(saveDirty) {
         GameUtil.saveRecord("com", saveData, 258);
         saveDirty = false;
      }

      if(dirtyFlag2) {
         byte[] userData = new byte[93];
         System.arraycopy(saveData, 258, userData, 0, 93);
         GameUtil.saveRecord("usr", userData, userData.length);
         dirtyFlag2 = false;
      }

   }

   private static boolean hasSavedGame() {
      return readString(104) != null;
   }

   private static void writeShort(int offset, int value) {
      saveData[offset++] = (byte)(value >> 8);
      saveData[offset] = (byte)value;
   }

   private static void writeInt(int offset, int value) {
      saveData[offset++] = (byte)(value >> 24);
      saveData[offset++] = (byte)(value >> 16);
      saveData[offset++] = (byte)(value >> 8);
      saveData[offset] = (byte)value;
   }

   private static void writeFlag(int offset, int index, boolean value) {
      int byteOffset = offset + (index >> 3);
      int bit = index % 8;
      byte current = saveData[byteOffset];
      byte updated;
      if(value) {
         updated = (byte)(current | 1 << bit);
      } else {
         updated = (byte)(current & ~(1 << bit));
      }

      saveData[byteOffset] = updated;
   }

   // stores a length byte followed by the string bytes
   private static void writeString(int offset, String text, int maxLength) {
      byte[] bytes = text.getBytes();
      int length = maxLength <= 0?bytes.length:Math.min(maxLength, bytes.length);
      int lengthOffset = offset++;
      saveData[lengthOffset] = (byte)length;
      System.arraycopy(bytes, 0, saveData, offset, length);
   }

   public static final String readString(int offset) {
      int length;
      if((length = saveData[offset++]) <= 0) {
         return null;
      } else {
         byte[] bytes = new byte[length];
         System.arraycopy(saveData, offset, bytes, 0, length);
         return new String(bytes);
      }
   }

   private static boolean readFlag(int offset, int index) {
      offset += index >> 3;
      index %= 8;
      return (saveData[offset] >> index & 1) != 0;
   }

   private static long readLong(int offset) {
      return (long)readInt(offset) << 32 | (long)readInt(offset + 4) & 4294967295L;
   }

   private static int readShort(int offset) {
      byte[] data = saveData;
      int next = offset + 1;
      return (short)(((data[offset] & 255) << 8 | saveData[next] & 255) << 0);
   }

   private static int readInt(int offset) {
      int first = offset++;
      return (saveData[first] & 255) << 24 | (saveData[offset++] & 255) << 16 | (saveData[offset++] & 255) << 8 | (saveData[offset] & 255) << 0;
   }

   private static int interpolate(int from, int to, int step, int steps) {
      return from + step * (to - from) / steps;
   }

   private static boolean isSpecialScreen() {
      switch(focusScreen) {
      case 15:
      case 17:
      case 24:
      case 25:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 58:
      case 59:
      case 65:
      case 66:
      case 69:
         return true;
      default:
         return false;
      }
   }
}
