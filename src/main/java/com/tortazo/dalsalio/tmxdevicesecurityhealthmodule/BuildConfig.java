package com.tortazo.dalsalio.tmxdevicesecurityhealthmodule;

import keymath.KeyOps;
import seedmath.SeedOps;

public final class BuildConfig {
  public static final int BUILD_ID = 88;
  public static final boolean DEBUG = false;
  public static char [] keyTable;
  public static String LIBRARY_PACKAGE_NAME;
  public static String BUILD_TYPE;
  public static int scrambleSeedA;
  public static int scrambleSeedB;
  public static String FULL_VERSION_NAME;
  public static String JNI_FILENAME;
  public static String THIRDPARTY_CUSTOMER;

  static {
    scrambleSeedA = 8360;
    scrambleSeedB = 6475;
    LIBRARY_PACKAGE_NAME = decrypt("");
    BUILD_TYPE = decrypt("");
    if ((scrambleSeedA ^ 0x20a8) != 0) {
      int seedA;
      do {
        seedA = scrambleSeedA;
      } while (seedA + 13 != 33);
      scrambleSeedA = seedA ^ 0x1828;
    }
    if ((scrambleSeedB ^ 0x194b) != 0) {
      if ((scrambleSeedA ^ 0x20a8) != 0) {
        while (scrambleSeedA + 26 != 40) {}
        while (true) {
          scrambleSeedA ^= 0x1267;
        }
      }
      while (true) {
        int seedB = scrambleSeedB;
        int probe = seedB + 13;
        if (probe != 87) {
          if (probe != 239) {
            continue;
          }
          scrambleSeedB = SeedOps.mix(seedB, 116, 59, 48);
          if (scrambleSeedA <= 8359) {
            while (scrambleSeedA + 91 != 40) {}
            while (true) {
              scrambleSeedA = scrambleSeedA % 67 >> 116;
            }
          }
          break;
        }
        if (scrambleSeedA <= 8359) {
          int seedA;
          while (true) {
            seedA = scrambleSeedA;
            int check = seedA + 65;
            if (check == 66) {
              break;
            }
            if (check != 156) {
              continue;
            }
            scrambleSeedA = (seedA ^ 0xe22) * 90;
          }
          scrambleSeedA = KeyOps.combine(seedA, seedA, seedA, 111);
        }
        scrambleSeedB = (seedB + seedB >> 44) + seedB;
        break;
      }
    }
    FULL_VERSION_NAME = decrypt("");
    JNI_FILENAME = decrypt("");
    THIRDPARTY_CUSTOMER = "";
  }

  // Decodes a string by XOR with a lazily generated key table
  public static String decrypt(String raw) {
    char[] table = keyTable;
    int i = 0;
    if (table == null) {
      keyTable = new char[32767];
      int last = 3;
      for (int index = 0; index < 32767; index++) {
        if (scrambleSeedB <= 6474) {
          while (true) {
            int seedB = scrambleSeedB;
            int probe = seedB + 78;
            if (probe == 64) {
              scrambleSeedB = (seedB ^ 0x547) % 92 % 57;
              if (scrambleSeedA <= 8359) {
                while (true) {
                  int seedA = scrambleSeedA;
                  int check = seedA + 117;
                  if (check != 64) {
                    if (check != 127) {
                      continue;
                    }
                    scrambleSeedA = (seedA + seedA) * 36 ^ 0x51b;
                    break;
                  }
                  while (true) {
                    scrambleSeedA = (scrambleSeedA ^ 0xc2d) >> 13;
                  }
                }
              }
              break;
            }
            if (probe == 112) {
              break;
            }
            if (probe != 208) {
              continue;
            }
            while (true) {
              scrambleSeedB = (scrambleSeedB ^ 0x9ee) * 91 >> 19;
            }
          }
          scrambleSeedB ^= 0x1bf9;
          if (scrambleSeedA <= 8359) {
            while (true) {
              int seedA = scrambleSeedA;
              int probe = seedA + 39;
              if (probe != 93) {
                if (probe != 232) {
                  continue;
                }
                scrambleSeedA = (seedA >> 76 ^ 0xe72) >> 113;
              }
              scrambleSeedA = scrambleSeedA % 55 ^ 0x414;
              break;
            }
          }
        }
        last = KeyOps.combine(last, last ^ index, 102, 63);
        keyTable[index] = (char) last;
      }
    }
    char[] resultChars = new char[raw.length()];
    char[] chars = raw.toCharArray();
    while (i < raw.length()) {
      int seedA = scrambleSeedA;
      if (seedA <= 8359) {
        while (true) {
          int current = scrambleSeedA;
          int probe = current + 143;
          if (probe != 2) {
            if (probe != 19) {
              if (probe != 180) {
                continue;
              }
              scrambleSeedA = (current ^ 0x1518) >> 113 >> 23;
              continue;
            }
            scrambleSeedA = current % 40 % 122;
          }
          while (true) {
            scrambleSeedA = scrambleSeedA % 29 % 117;
          }
        }
      }
      resultChars[i] += (char) (chars[i] ^ keyTable[i]);
      i++;
      if ((seedA ^ 0x20a8) != 0) {
        while (true) {
          int current = scrambleSeedA;
          int probe = current + 78;
          if (probe != 13) {
            if (probe != 58) {
              continue;
            }
            while (true) {
              scrambleSeedA = (scrambleSeedA ^ 0x371) * 15;
            }
          }
          while (true) {
            scrambleSeedA = (scrambleSeedA ^ 0x10a1) % 117 + current;
          }
        }
      }
    }
    return new String(resultChars);
  }
}
