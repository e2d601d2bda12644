import javax.microedition.midlet.MIDlet;

public final class GameScreen extends ScriptedScene
  {
    public static int currentState = -1;
    private static int pendingState = -1;
    private static int previousState = -1;
    private static boolean enterPending;
    private static boolean exitPending;
    private static boolean sceneTransition;
    private static int[] sceneStack = new int[5];
    private static int [][] gridTable;
    private static boolean isActive;
    private static String statusText;
    private static int hudScore;
    private static int hudLives;
    private static int hudTime;
    private static int hudAmmo;
    private static String playerName;
    public static boolean debugMode;
    public static byte bannerMode;
    private static boolean announcing;
    public static Sprite[] sprites2;
    public static Sprite[] fonts;
    private static int maxRows;
    private static int maxCols;
    private static int [] buttonX;
    private static boolean extraEnabled;
    private static int[] slotCounts;
    private static int[] cellWidths;
    private static int[] cellHeights;
    private static int[] bonusTable;
    private static boolean openedFromMenu;
    private static byte[] cardValueTable;
    private static boolean isLocked;
    static boolean autoAdvance;
    private static int menuSelection;
    private static boolean [] actionFired;
    private static int maxNameLength;
    private static int minNameLength;
    private static String[] hintLines;
    private static int textAreaX;
    private static int textAreaY;
    private static int textAreaWidth;
    private static int textAreaHeight;
    private static int scrollSpeed;
    private static int scrollY;
    private static int textHeight;
    private static Sprite creditsFont;
    private static int currentLevel;
    private static byte[] decodeTable;
    private static StringBuffer formatBuffer;
    private static String lineBreakMarker;
    private static int[] tutorialIds;
    private static byte[] levelTypes;
    public static boolean soundEnabled;
    private static boolean configured;
    public static byte[] starIcons;
    private static byte[] starOutlineIcons;
    private static boolean aborted;
    private static boolean isAutoFire;
    private static int queueCounter;
    private static int lastShotIndex;
    private static long lastTimestamp;
    private static int frameBudget;
    private static int queueRepeat;
    private static boolean isInputEnabled;
    private static int defaultVolume;

    // Scrolling text screen: 0 = init, 1 = free, 2 = update, 3 = paint
    private static void aboutScene(int phase) {
      switch (phase) {
        case 0:
          {
            creditsFont = fonts[0];
            scrollSpeed = minNameLength;
            ScriptedScene.selectItem(57, 3);
            textAreaX = ScriptedScene.offsetX;
            textAreaY = ScriptedScene.offsetY;
            textAreaWidth = ScriptedScene.width;
            textAreaHeight = ScriptedScene.height;
            scrollY = textAreaY + textAreaHeight;
            textHeight = 0;
            hintLines = new String[150];
            int id = 214;
            int line = 0;
            while (id < 364) {
              hintLines[line] = GameUtil.getText(id);
              if (hintLines[line] == null) {
                hintLines[line] = "";
              }
              if (id == 216) {
                StringBuffer buffer = new StringBuffer();
                hintLines[line] = buffer.append(hintLines[line]).append(" ")
                  .append(((MIDlet) GloftT3RP.instance).getAppProperty("MIDlet-Version")).toString();
              }
              short[] wrapped = creditsFont.wrapText(hintLines[line], ScriptedScene.width, false);
              textHeight += wrapped[0] * (creditsFont.getLineHeight() + creditsFont.getLineSpacing());
              id++;
              line++;
            }
            ScriptedScene.applyItem(57, 5, openedFromMenu);
            ScriptedScene.applyItem(57, 4, !openedFromMenu);
            resetItem(57, 0, 4, true);
            return;
          }
        case 1:
          hintLines = null;
          creditsFont = null;
          break;
        case 2:
          startSound(16);
          // wrap the text around once it scrolled out of the area
          if (scrollY > textAreaY + textAreaHeight) {
            scrollY = textAreaY - textHeight;
          } else if (scrollY + textHeight < textAreaY) {
            scrollY = textAreaY + textAreaHeight;
          }
          if (!GameUtil.isKeyDown(2) && !GameUtil.isKeyDown(14)) {
            if ((GameUtil.isKeyDown(1) || GameUtil.isKeyDown(8)) && ++scrollSpeed > maxNameLength) {
              scrollSpeed = maxNameLength;
            }
          } else if (--scrollSpeed < -maxNameLength) {
            scrollSpeed = -maxNameLength;
          }
          scrollY -= scrollSpeed;
          if (GameUtil.isKeyPressed(19)) {
            if (soundEnabled) {
              playSound(0);
            }
            if (openedFromMenu) {
              if (Platform.isRunning()) {
                showMessage(GameUtil.getText(213), false, 39, false, true, 8);
              } else {
                menuSelection = -1;
                previousState = currentState;
                pendingState = 5;
                sceneTransition = true;
                exitPending = true;
                enterPending = true;
              }
              announcing = false;
            } else {
              queueScene(true, true);
            }
            openedFromMenu = false;
            return;
          }
          break;
        case 3:
          {
            pushClip();
            GameUtil.setClip(GameUtil.currentGraphics, textAreaX, textAreaY, textAreaWidth, textAreaHeight);
            int y = scrollY;
            creditsFont.setPalette(0);
            int id = 214;
            int line = 0;
            while (id < 364 && y <= textAreaY + textAreaHeight) {
              short[] wrapped = creditsFont.wrapText(hintLines[line], textAreaWidth, false);
              int height = wrapped[0] * (creditsFont.getLineHeight() + creditsFont.getLineSpacing());
              // only draw lines that touch the visible area
              if (y + textAreaHeight > textAreaY && y + height + creditsFont.getLineHeight() >= textAreaY) {
                creditsFont.drawText(GameUtil.currentGraphics, hintLines[line], wrapped, 120, y, 0, -1, 1, -1, false);
              }
              y += height;
              id++;
              line++;
            }
            popClip();
            return;
          }
        default:
          break;
      }
    }

    static String formatMoney(int value) {
      return formatNumber(value, true, 10000);
    }

    public static final String formatNumber(int value,
                                            boolean signed, int min) {

      String prefix = "";
      String currency = "";
      String decimal = "";
      String ending = "";
      int groups = 3;

      final int B1M = 1000000;
      final int B1B = 1000000000;
      final int B10K = 10000;
      final int B10M = 10000000;

      if(formatBuffer == null) {
        formatBuffer = new StringBuffer();
      }
      formatBuffer.setLength(0);

      switch(decodeTable[currentLevel])
      {
        case 0:
        case 15:
        case 18:
          prefix = (signed ? "$" : "");
          currency = ",";
          ending = "";
          decimal = ".";
          groups = 3;
          break;

        case 1:
        case 3:
          prefix = "";
          currency = ".";
          ending = ( signed ? "^$" : "");
          decimal = ",";
          groups = 3;
          break;

        case 2:
        case 6:
        case 10:
          prefix = "";
          currency = lineBreakMarker;
          ending = ( signed ? "^$" : "");
          decimal = ",";
          groups = 4;
          break;

        case 4:
          prefix = (signed ? "$" : "");
          currency = lineBreakMarker;
          ending = "";
          decimal = ",";
          groups = 4;
          break;

        case 5:
          prefix = (signed ? "$" : "");
          currency = ".";
          ending = "";
          decimal = ",";
          groups = 3;
          break;

        case 11:
          prefix = "";
          currency = ".";
          ending = ( signed ? "$" : "");
          decimal = ",";
          groups = 4;
          break;

        case 12:
        case 16:
          prefix = "";
          currency = lineBreakMarker;
          ending = ( signed ? "$" : "");
          decimal = ",";
          groups = 3;
          break;

        default:
          break;
      }

      boolean z = false;
      if (value < 0) {
        value = Math.abs(value);
        z = true;
      }

      int whole;
      String fraction;
      if (value >= min) {
        int val;

        if (value >= B1B) {
          val = B10M;
        }
        else if (value < B1M) {
          val = 10;
        }
        else {
          val = B10K;
        }

        // scaled value with two rounded decimal digits at the end
        long tmpVallong = (long)value << 8; tmpVallong <<= 1;
        tmpVallong/=val;
        tmpVallong=(long)((int)(tmpVallong+1)>>1);

        val = (int)tmpVallong + 128;

        String tmp = String.valueOf(val >> 8);

        whole = Integer.parseInt(tmp.substring(0, tmp.length() - 2));
        fraction = tmp.substring(tmp.length() - 2, tmp.length());
      }
      else {
        whole = value;
        fraction = "";
      }

      String digits = String.valueOf(whole);

      if (digits.length() > groups) {
        char ch;

        for (int x = 0; x < digits.length(); ++x) {
          ch = digits.charAt(digits.length() - 1 - x);

          formatBuffer.insert(0, ch);

          if (x > 0 && x % 3 == 2 && x != digits.length() - 1) {
            formatBuffer.insert(0, currency);
          }
        }
      }
      else {
        formatBuffer.append(whole);
      }

      formatBuffer.insert(0, prefix);

      if (z) {
        formatBuffer.insert(0, "-");
      }

      if (fraction.length() > 0 && !"00".equals(fraction)) {
        formatBuffer.append(decimal);

        if (fraction.charAt(1) == '0') {
          formatBuffer.append(fraction.charAt(0));
        }
        else {
          formatBuffer.append(fraction);
        }
      }

      formatBuffer.append(value < min ? "" : (value >= B1B ? "B" : value <
        B1M ? "K" : "M") );
      formatBuffer.append(ending);

      return formatBuffer.toString();
    }

    protected final void keyPressed(int i)
    {
      super.keyPressed(i);
    }

   private static boolean isFireHeld() {
      if (!GameUtil.isKeyPressed(5) && !GameUtil.isKeyPressed(11)) {
        return false;
      }
      return true;
   }

   private static void notifyAnimations(int mapItemId, int state) {
      if (state == Integer.parseInt("/3".substring(1))) {
        int[] ids = tutorialIds;
        int key = mapItemId;
        for (int i = 0; i < ids.length; ++i) {
          if (key == ids[i] && sprites2[ids[i]] != null) {
            sprites2[ids[i]].setState(1);
          }
        }
      }
   }

   private static boolean containsInt(int tofind, int[] list) {
     if (list.length == 0) {
       return false;
     }
     for(int x = 0; x < list.length; x++) {
       if (tofind == list[x]) {
         return true;
       }
     }
     return false;
   }

   //given a mapid, level, and map vector of vectors, check level for
   //"not-occurance" of mapid at level.
   private static boolean isNotBlocked(int mapid, int level, int[][] avoids) {
     if (avoids.length == 0) {
       return true;
     }

     //nothing in this levels record of items to avoid? you're good.
     if (avoids[level].length == 0) {
       return true;
     }

     for(int t = 0; t < avoids[level].length; t++) {
       if (mapid == avoids[level][t]) {
         //found, therefore it fails the test (is not "not-occurance")
         return false;
       }
     }

     //not found? you're good.
     return true;
   }

   private static boolean isBlockedByOthers(int mapid, int level,
                                                   int[][] does_not_occur,
                                                   int[][]
                                                   is_excluded_by) {
     if (does_not_occur[level].length > 0) {
       for(int a = 0; a < does_not_occur[level].length; a++) {
         if(mapid == does_not_occur[level][a]) {
           // only the first non-empty entry of does_not_occur decides
           boolean excluded = false;
           for(int h = 0; h < does_not_occur.length; h++) {
             if(does_not_occur[h].length > 0) {
               excluded = !isNotBlocked(mapid, level, is_excluded_by);
               break;
             }
           }
           if (excluded) {
             return true;
           }
         }
       }
     }

     return false;
   }

   private static int loadFirstSound() {
     int soundGroup = Integer.parseInt("/7".substring(1));

     for (int sid = 0; sid < gridTable[soundGroup].length; ++sid) {
       if ((gridTable[soundGroup][sid] & 0xfff & 1) != 0) {
         new StringBuffer().append("Load sound: ").append(sid);
         byte[] sound = GameUtil.readBytes(sid);

         if (sound.length != 0) {
           SoundPlayer.load(sound, GameUtil.soundType, sid);
         }
         markSpritePinned(soundGroup, sid);
         return sid;
       }
     }

     throw new RuntimeException("No sounds for loading!");
   }

   private static void clearPlayingFlags() {
      try {
        int soundGroup = Integer.parseInt("/7".substring(1));
        for(int sid = 0; sid < gridTable[soundGroup].length; ++sid)  {
          int flags = gridTable[soundGroup][sid] & 0xfff;
          if ((flags & 2) != 0 || isActive) {
            int cleared = flags & ~4 & ~2;
            gridTable[soundGroup][sid] =
              gridTable[soundGroup][sid] & ~0xfff | cleared & 0xfff;
            SoundPlayer.stop(sid);
          }
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }

    }

   private static void scheduleSound(int type, long rate, int maxCount, int idx, boolean wait) {
      if (!aborted && soundEnabled) {
         aborted = true;
         isAutoFire = true;
         queueCounter = 0;
         lastShotIndex = type;
         lastTimestamp = rate;
         frameBudget = maxCount;
         queueRepeat = idx;
         isInputEnabled = wait;
      }
   }

   private static void playTimedSound(int hpMeter) {
      if (hpMeter > 7) {
         scheduleSound(firstByte(starOutlineIcons), 500L, 5, currentState, false);
      } else if (hpMeter > 5) {
         scheduleSound(firstByte(starOutlineIcons), 500L, 4, currentState, false);
      } else if (hpMeter > 2) {
         scheduleSound(firstByte(starOutlineIcons), 500L, 3, currentState, false);
      } else if (hpMeter == 2) {
         scheduleSound(firstByte(starOutlineIcons), 500L, 2, currentState, false);
      }

   }

   private static void playPromptSound(boolean hasMana) {
      if (!isLocked) {
         if (hasMana) {
            scheduleSound(14, 250L, 1, currentState, true);
         } else {
            scheduleSound(13, 250L, 1, currentState, true);
         }
      }
   }

   private static void updateSoundQueue() {
      if (aborted) {
         if (isAutoFire) {
            if (!isInputEnabled && queueCounter == 0) {
               int sound = lastShotIndex;
               if (soundEnabled) {
                  playSound(sound);
               }

               ++queueCounter;
            }

            setTimer(9, lastTimestamp, queueRepeat);
            isAutoFire = false;
         }

         if (actionFired[9]) {
            int sound = lastShotIndex;
            if (soundEnabled) {
               playSound(sound);
            }

            isAutoFire = true;
            ++queueCounter;
         }

         if (queueCounter == frameBudget) {
            aborted = false;
            queueCounter = 0;
         }
      }

   }

   private static int findSoundSlot(int soundId) {
      for (int channel = 0; channel < SoundPlayer.channelCount; ++channel) {
         if (SoundPlayer.isChannelBusy(channel) && SoundPlayer.getChannelSound(channel) == soundId) {
            return channel;
         }
      }

      return -1;
   }

   public static final int firstByte(byte[] list) {
      if (list != null && list.length >= 1) {
         // these lists pick a random entry
         return list == starOutlineIcons
            || list == starIcons
            ? list[GameUtil.randomInt(0, list.length)] : list[0];
      } else {
         return -1;
      }
   }

   private static void startSound(int paramCanClip) {
      trySoundPlay(0, paramCanClip, 1, defaultVolume);
   }

   private static void startSoundAlt(int paramCanClip) {
      playSound(paramCanClip);
   }

   public static void playSound(int paramCanMerge) {
      trySoundPlay(1, paramCanMerge, 1, defaultVolume);
   }

   private static void trySoundPlay(int paramCardsCount, int paramCanLand,
                                    int paramCellsCount,
                                    int paramDistance) {
      if (autoAdvance && currentState == 35) {
         return;
      }
      if (!configured && paramCardsCount == 0) {
         return;
      }
      if (!soundEnabled && paramCardsCount >= 1) {
         return;
      }
      byte paramCardsLength;
      if ((paramCardsLength = levelTypes[paramCanLand]) < 0) {
         return;
      }
      if (SoundPlayer.isChannelBusy(paramCardsCount)
        && SoundPlayer.getChannelSound(paramCardsCount) == paramCanLand) {
         return;
      }
      try {
         SoundPlayer.play(paramCanLand, paramDistance, paramCardsLength);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

}
