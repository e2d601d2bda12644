public final class GameScreen extends ScriptedScene {
   public static int currentState = -1;
   private static int cursorX;
   private static int[] tempBuffer;
   public static Player[] nodes;
   public static int nodeCount;
   private static Player cursorEntity;
   private static int baseScore;
   private static int[] counts2;
   public static Card[][] entries;
   public static int[] itemCounts2;
   public static int flags;
   private static int bestSuit;
   public static int lifeCount;
   public static int bottomRank;
   public static boolean hasPairs;
   private static byte[] cardDeck;
   public static int activePlayer;

   // Checks whether the unsigned byte value occurs among the first count entries.
   private static boolean containsByte(int value, byte[] values, int count) {
      value &= 255;

      for (int i = 0; i < count; i++) {
         if (value == (values[i] & 255)) {
            return true;
         }
      }

      return false;
   }

   private static void reset() {
      if (counts2 == null) {
         counts2 = new int[11];
      }

      int iteration;
      for (iteration = 0; iteration < 11; iteration++) {
         counts2[iteration] = -1;
      }

      if (entries == null) {
         entries = new Card[11][2];
      }

      for (iteration = 0; iteration < 11; iteration++) {
         for (int sub = 0; sub < 2; sub++) {
            entries[iteration][sub] = new Card();
         }
      }

      if (itemCounts2 == null) {
         itemCounts2 = new int[4];
      }

      for (iteration = 0; iteration < 4; iteration++) {
         itemCounts2[iteration] = 0;
      }

      flags = 0;
      bestSuit = -1;
      lifeCount = -1;
      bottomRank = -1;
      hasPairs = false;
   }

   // Analyses 3 to 5 cards and records, per hand category bit in flags, the cards still needed (rank 13 / suit 4 mean "none").
   private static void evaluate(Card[] playerCards, int cardCount) {
      if (cardCount == 3 || cardCount == 4 || cardCount == 5) {
         reset();

         int[] rankMasks = new int[4];
         int totalCards = 3 + (cardCount - 3);

         // Bit (rank + 1) per suit; bit 0 later mirrors the ace (bit 13) for low straights.
         for (int i = 0; i < totalCards; i++) {
            rankMasks[playerCards[i].getSuit()] |= 1 << playerCards[i].getRank() + 1;
         }

         int allCardsMask = rankMasks[1] | rankMasks[2] | rankMasks[0] | rankMasks[3];

         int idx;
         for (idx = 13; idx > 0; idx--) {
            if ((allCardsMask & 1 << idx) != 0) {
               if (lifeCount == -1) {
                  lifeCount = idx - 1;
               }

               bottomRank = idx - 1;
            }
         }

         idx = 0;
         int anchorIndex = -1;
         boolean hasPairedStraight = false;

         for (int bit = 13; bit > -1; bit--) {
            if ((allCardsMask & 1 << bit) != 0) {
               if (anchorIndex == -1) {
                  anchorIndex = bit;
               }

               if (anchorIndex - bit < 4) {
                  if (++idx >= 2) {
                     hasPairedStraight = true;
                  }
               } else {
                  anchorIndex = bit;
                  idx = 1;
               }
            }
         }

         hasPairs = hasPairedStraight;

         for (int index = 0; index < 4; index++) {
            int cardCountInSuit = 0;

            for (int rank = 13; rank > 0; rank--) {
               if ((rankMasks[index] & 1 << rank) != 0) {
                  cardCountInSuit++;
               }
            }

            itemCounts2[index] = cardCountInSuit;
         }

         int suitIndex;
         int pipCount1;
         int startRank1;
         int rank1;
         int chainLength1;
         boolean hasStraightFlush;
         for (suitIndex = 0; suitIndex < 4; suitIndex++) {
            if ((rankMasks[suitIndex] & 8192) != 0) {
               rankMasks[suitIndex] |= 1;
            }

            pipCount1 = 0;
            startRank1 = -1;
            hasStraightFlush = false;

            for (rank1 = 9; rank1 < 14; rank1++) {
               if ((rankMasks[suitIndex] & 1 << rank1) != 0) {
                  if (startRank1 == -1) {
                     startRank1 = rank1;
                  }

                  if (rank1 - startRank1 < 5) {
                     if (++pipCount1 >= 3) {
                        hasStraightFlush = true;
                     }
                  } else {
                     startRank1 = rank1;
                     pipCount1 = 1;
                  }
               }
            }

            if (hasStraightFlush) {
               flags |= 1024;
               bestSuit = suitIndex;
            }
         }

         if ((flags & 1024) != 0) {
            chainLength1 = 0;

            for (rank1 = 9; rank1 < 14; rank1++) {
               if ((rankMasks[bestSuit] & 1 << rank1) == 0) {
                  entries[10][chainLength1].setRank((byte)(rank1 - 1));
                  entries[10][chainLength1].setSuit((byte)bestSuit);
                  chainLength1++;
               }
            }

            counts2[10] = chainLength1;
            if (chainLength1 < 2) {
               for (suitIndex = chainLength1; suitIndex < 2; suitIndex++) {
                  entries[10][suitIndex].setRank((byte)13);
                  entries[10][suitIndex].setSuit((byte)4);
               }
            }
         }

         for (suitIndex = 0; suitIndex < 4; suitIndex++) {
            if ((rankMasks[suitIndex] & 8192) != 0) {
               rankMasks[suitIndex] |= 1;
            }

            pipCount1 = 0;
            startRank1 = -1;
            hasStraightFlush = false;

            for (rank1 = 0; rank1 < 13; rank1++) {
               if ((rankMasks[suitIndex] & 1 << rank1) != 0) {
                  if (startRank1 == -1) {
                     startRank1 = rank1;
                  }

                  if (rank1 - startRank1 < 5) {
                     if (++pipCount1 >= 3) {
                        hasStraightFlush = true;
                     }
                  } else {
                     startRank1 = rank1;
                     pipCount1 = 1;
                  }
               }
            }

            if (hasStraightFlush) {
               flags |= 512;
               bestSuit = suitIndex;
            }
         }

         if ((flags & 512) != 0) {
            for (suitIndex = 0; suitIndex < 9; suitIndex++) {
               pipCount1 = 31 << suitIndex;
               startRank1 = rankMasks[bestSuit] & pipCount1;
               startRank1 = ~startRank1 & pipCount1;
               rank1 = 0;

               for (chainLength1 = suitIndex; chainLength1 < suitIndex + 5; chainLength1++) {
                  if ((startRank1 & 1 << chainLength1) != 0) {
                     rank1++;
                  }
               }

               if (rank1 <= 2) {
                  chainLength1 = 0;

                  for (int bit = suitIndex; bit < suitIndex + 5; bit++) {
                     if ((startRank1 & 1 << bit) != 0) {
                        entries[9][chainLength1].setRank((byte)(bit == 0 ? 12 : bit - 1));
                        entries[9][chainLength1].setSuit((byte)bestSuit);
                        chainLength1++;
                     }
                  }

                  counts2[9] = chainLength1;
                  if (chainLength1 < 2) {
                     for (int slot = chainLength1; slot < 2; slot++) {
                        entries[9][slot].setRank((byte)13);
                        entries[9][slot].setSuit((byte)4);
                     }
                  }
               }
            }
         }

         suitIndex = -1;

         for (pipCount1 = 1; pipCount1 < 14; pipCount1++) {
            startRank1 = 0;

            for (rank1 = 0; rank1 < 4; rank1++) {
               if ((rankMasks[rank1] & 1 << pipCount1) != 0) {
                  startRank1++;
               }
            }

            if (startRank1 >= 2) {
               suitIndex = pipCount1 - 1;
            }
         }

         if (suitIndex != -1) {
            flags |= 256;
            flags |= 128;
         }

         if ((flags & 256) != 0) {
            for (pipCount1 = 1; pipCount1 < 14; pipCount1++) {
               startRank1 = 0;
               rank1 = 0;

               for (chainLength1 = 0; chainLength1 < 4; chainLength1++) {
                  if ((rankMasks[chainLength1] & 1 << pipCount1) == 0) {
                     rank1 |= 1 << chainLength1;
                     startRank1++;
                  }
               }

               if (startRank1 <= 2) {
                  chainLength1 = 0;

                  for (int suit = 0; suit < 4; suit++) {
                     if ((rank1 & 1 << suit) != 0) {
                        entries[8][chainLength1].setRank((byte)(pipCount1 - 1));
                        entries[8][chainLength1].setSuit((byte)suit);
                        chainLength1++;
                     }
                  }

                  counts2[8] = chainLength1;
                  if (chainLength1 < 2) {
                     for (int slot = chainLength1; slot < 2; slot++) {
                        entries[8][slot].setRank((byte)13);
                        entries[8][slot].setSuit((byte)4);
                     }
                  }
               }
            }
         }

         if ((flags & 128) != 0) {
            pipCount1 = 0;
            suitIndex = -1;

            for (startRank1 = 13; startRank1 > 0; startRank1--) {
               if (suitIndex != startRank1) {
                  rank1 = 0;

                  for (chainLength1 = 0; chainLength1 < 4; chainLength1++) {
                     if ((rankMasks[chainLength1] & 1 << startRank1) != 0) {
                        rank1++;
                     }
                  }

                  if (suitIndex == -1 && rank1 >= 2) {
                     suitIndex = startRank1;
                  }

                  if (rank1 == 0) {
                     if (suitIndex != -1 && pipCount1 == 0) {
                        while (pipCount1 < 2) {
                           entries[7][pipCount1].setRank((byte)(startRank1 - 1));
                           entries[7][pipCount1].setSuit((byte)4);
                           pipCount1++;
                        }
                        break;
                     }
                  } else if (rank1 == 1) {
                     if (suitIndex == -1) {
                        while (pipCount1 < 2) {
                           entries[7][pipCount1].setRank((byte)(startRank1 - 1));
                           entries[7][pipCount1].setSuit((byte)4);
                           pipCount1++;
                        }
                        break;
                     } else {
                        entries[7][pipCount1].setRank((byte)(startRank1 - 1));
                        entries[7][pipCount1].setSuit((byte)4);
                        ++pipCount1;
                     }
                     break;
                  } else if (rank1 == 2) {
                     if (suitIndex == -1) {
                        entries[7][pipCount1].setRank((byte)(startRank1 - 1));
                        entries[7][pipCount1].setSuit((byte)4);
                        ++pipCount1;
                     } else if (suitIndex == startRank1) {
                        entries[7][pipCount1].setRank((byte)(startRank1 - 1));
                        entries[7][pipCount1].setSuit((byte)4);
                        ++pipCount1;
                     } else {
                        break;
                     }
                  } else if (rank1 >= 3) {
                     if (suitIndex == startRank1) {
                        startRank1 = 14;
                     } else {
                        break;
                     }
                  }

                  if (pipCount1 == 2) {
                     break;
                  }
               }
            }

            counts2[7] = pipCount1;
            if (pipCount1 < 2) {
               for (int slot = pipCount1; slot < 2; slot++) {
                  entries[7][slot].setRank((byte)13);
                  entries[7][slot].setSuit((byte)4);
               }
            }
         }

         chainLength1 = 0;

         for (startRank1 = 0; startRank1 < 4; startRank1++) {
            int setCount = 0;

            for (rank1 = 1; rank1 < 14; rank1++) {
               if ((rankMasks[startRank1] & 1 << rank1) != 0) {
                  ++setCount;
               }
            }

            if (setCount >= 3) {
               flags |= 64;
               bestSuit = startRank1;
               chainLength1 = setCount;
               break;
            }
         }

         if ((flags & 64) != 0) {
            int tripleCount = 0;
            int kickerCount = 0;

            for (int rank = 13; rank > 0; rank--) {
               if ((rankMasks[bestSuit] & 1 << rank) == 0) {
                  entries[6][0].setRank((byte)(rank - 1));
                  entries[6][0].setSuit((byte)bestSuit);
                  kickerCount++;
                  break;
               }

               ++tripleCount;
               if (tripleCount == 5) {
                  break;
               }
            }

            counts2[6] = chainLength1 == 3 ? kickerCount + 1 : kickerCount;

            for (int slot = kickerCount; slot < 2; slot++) {
               entries[6][slot].setRank((byte)13);
               entries[6][slot].setSuit(chainLength1 == 3 ? (byte)bestSuit : (byte)4);
            }
         }

         for (chainLength1 = 0; chainLength1 < 4; chainLength1++) {
            if ((rankMasks[chainLength1] & 8192) != 0) {
               rankMasks[chainLength1] |= 1;
            }
         }

         int runLength = 0;
         suitIndex = -1;
         int flushCount = 0;

         for (pipCount1 = 0; pipCount1 < 14; pipCount1++) {
            boolean isFlushCard = false;

            for (startRank1 = 0; startRank1 < 4; startRank1++) {
               if ((rankMasks[startRank1] & 1 << pipCount1) != 0) {
                  isFlushCard = true;
               }
            }

            if (isFlushCard) {
               if (suitIndex == -1) {
                  suitIndex = pipCount1;
               }

               if (pipCount1 - suitIndex < 5) {
                  if (++runLength >= 3) {
                     flushCount = 1;
                  }
               } else {
                  suitIndex = pipCount1;
                  runLength = 1;
               }
            }
         }

         if (flushCount != 0) {
            flags |= 32;
         }

         if ((flags & 32) != 0) {
            chainLength1 = rankMasks[0] | rankMasks[1] | rankMasks[2] | rankMasks[3];
            pipCount1 = 0;

            for (startRank1 = 9; startRank1 > -1; startRank1--) {
               rank1 = 31 << startRank1;
               int missingMask = ~(chainLength1 & rank1) & rank1;
               int missingCount = 0;

               for (int seq = startRank1; seq < startRank1 + 5; seq++) {
                  if ((missingMask & 1 << seq) != 0) {
                     ++missingCount;
                  }
               }

               if (missingCount <= 2) {
                  for (int bit = startRank1; bit < startRank1 + 5; bit++) {
                     if ((missingMask & 1 << bit) != 0) {
                        entries[5][pipCount1].setRank((byte)(bit == 0 ? 12 : bit - 1));
                        entries[5][pipCount1].setSuit((byte)4);
                        ++pipCount1;
                     }
                  }
                  break;
               }
            }

            counts2[5] = pipCount1;
            if (pipCount1 < 2) {
               for (int slot = pipCount1; slot < 2; slot++) {
                  entries[5][slot].setRank((byte)13);
                  entries[5][slot].setSuit((byte)4);
               }
            }
         }

         if (((flags |= 16) & 16) != 0) {
            suitIndex = 0;

            for (startRank1 = 13; startRank1 > 0; startRank1--) {
               rank1 = 0;
               chainLength1 = 0;

               for (pipCount1 = 0; pipCount1 < 4; pipCount1++) {
                  if ((rankMasks[pipCount1] & 1 << startRank1) == 0) {
                     chainLength1 |= 1 << pipCount1;
                     ++rank1;
                  }
               }

               if (rank1 != 0 && rank1 != 4) {
                  if (rank1 != 1) {
                     for (pipCount1 = 0; pipCount1 < 4 && suitIndex < rank1 - 1; pipCount1++) {
                        if ((chainLength1 & 1 << pipCount1) != 0) {
                           entries[4][suitIndex].setRank((byte)(startRank1 - 1));
                           entries[4][suitIndex].setSuit((byte)4);
                           ++suitIndex;
                        }
                     }
                  }
                  break;
               }
            }

            counts2[4] = suitIndex;
            if (suitIndex < 2) {
               for (startRank1 = suitIndex; startRank1 < 2; startRank1++) {
                  entries[4][startRank1].setRank((byte)13);
                  entries[4][startRank1].setSuit((byte)4);
               }
            }
         }

         // Order each category's two cards: higher rank first, then higher suit.
         for (startRank1 = 0; startRank1 < 11; startRank1++) {
            rank1 = 10 - startRank1;
            if ((flags & 1 << rank1) != 0) {
               Card card1 = entries[rank1][0];
               Card card2 = entries[rank1][1];
               byte r1 = card1.getRank() == 13 ? (byte)-1 : card1.getRank();
               byte r2 = card2.getRank() == 13 ? (byte)-1 : card2.getRank();
               if (r1 != r2) {
                  Card swapTemp = null;
                  if (r1 < r2) {
                     swapTemp = card1;
                     card1 = card2;
                     card2 = swapTemp;
                  }

                  entries[rank1][0] = card1;
                  entries[rank1][1] = card2;
               } else {
                  byte s1 = card1.getSuit() == 4 ? (byte)-1 : card1.getSuit();
                  byte s2 = card2.getSuit() == 4 ? (byte)-1 : card2.getSuit();
                  if (s1 != s2) {
                     Card swapTemp = null;
                     if (s1 < s2) {
                        swapTemp = card1;
                        card1 = card2;
                        card2 = swapTemp;
                     }

                     entries[rank1][0] = card1;
                     entries[rank1][1] = card2;
                  }
               }
            }
         }
      }

   }

   public static final int countActiveSeats() {
      int count = 0;

      for (int i = 0; i < nodeCount; i++) {
         if (!nodes[i].folded) {
            ++count;
         }
      }

      return count;
   }

   public static final int totalScore() {
      int sum = 0;

      for (int i = 0; i < nodeCount; i++) {
         sum += nodes[i].currentBet;
      }

      return baseScore + sum;
   }

   // Chip-pile frame offset for a bet: one step per unit, at most 4.
   public static final int chipStackIndex(int amount, int unit) {
      return Math.min(amount / unit, 4);
   }

   public static final int seatDistance(Player nodePlayer) {
      Player p = cursorEntity;

      int startIndex;
      for (startIndex = 0; startIndex < nodeCount; startIndex++) {
         if (p == nodes[startIndex]) {
            break;
         }
      }

      if (startIndex >= nodeCount) {
         startIndex = -1;
      }

      int count = 0;
      int index = startIndex;

      while (nodes[index] != nodePlayer) {
         index = (index + 1) % nodeCount;
         count++;
      }

      return count;
   }

   public static final boolean hasPacked(int rank, int suit) {
      for (int i = 0; i < activePlayer; i++) {
         byte packed = cardDeck[i];
         byte cardPipRank = packed == -1 ? -1 : (byte)(packed & 15);
         packed = cardDeck[i];
         byte cardPipSuit = packed == -1 ? -1 : (byte)((packed >> 4) & 3);
         if (cardPipRank == rank && cardPipSuit == suit) {
            return true;
         }
      }

      return false;
   }
}
