package com.lanvebex.vpm.xco;

/** Reads the encoded messages the CATIA application sends through the XCO server.<br>
 * Layout (ints are 4 bytes, big-endian): the marker "XMSG", the command name (int length +
 * bytes), then blocks up to the end of the message. A block is an int size (bytes after the
 * size), its type (int length + bytes, e.g. "DATA") and its items; an item is a name (int length
 * + bytes) and its data (int length + bytes).<br>
 * Blocks are identified by their offset in the message, so ids are positive; a negative id asks
 * for the first block and 0 means none.
 */
public class MessageManager {

   private static final byte[] MARKER = "XMSG".getBytes();

   private static int intAt(byte[] msg, int offset) {
      return ((msg[offset] & 0xFF) << 24) | ((msg[offset + 1] & 0xFF) << 16)
         | ((msg[offset + 2] & 0xFF) << 8) | (msg[offset + 3] & 0xFF);
   }

   public static boolean isEncodedMessage(byte[] msg) {
      if (msg == null || msg.length < 8)
         return false;
      for (int i = 0; i < MARKER.length; i++)
         if (msg[i] != MARKER[i])
            return false;
      int nameLength = intAt(msg, 4);
      return nameLength >= 0 && 8 + nameLength <= msg.length;
   }

   /**
    * The command name, or null when the message is not encoded.
    */
   public static String getCommandName(byte[] msg) {
      if (!isEncodedMessage(msg))
         return null;
      return new String(msg, 8, intAt(msg, 4));
   }

   /**
    * Moves id[0] to the next block of that type after block id[0] (the first one when id[0] is
    * negative); id[0] becomes 0 when there is none.
    */
   public static void getNextBlock(byte[] msg, String type, int[] id) {
      int pos;
      if (id[0] < 0)
         pos = 8 + intAt(msg, 4);
      else if (id[0] == 0)
         return;
      else
         pos = id[0] + 4 + intAt(msg, id[0]);
      id[0] = 0;
      while (pos + 8 <= msg.length) {
         int size = intAt(msg, pos);
         int typeLength = intAt(msg, pos + 4);
         if (new String(msg, pos + 8, typeLength).equals(type)) {
            id[0] = pos;
            return;
         }
         pos += 4 + size;
      }
   }

   /**
    * Finds the item of that name in block id: its data length in len[0] and the offset of its
    * data in blk[0]; blk[0] is left as it was when the block has no such item.
    */
   public static void getData(byte[] msg, int id, String itemName, int[] len, int[] blk) {
      if (id <= 0)
         return;
      int end = id + 4 + intAt(msg, id);
      int pos = id + 8 + intAt(msg, id + 4);
      while (pos + 4 <= end) {
         int nameLength = intAt(msg, pos);
         String name = new String(msg, pos + 4, nameLength);
         pos += 4 + nameLength;
         int dataLength = intAt(msg, pos);
         if (name.equals(itemName)) {
            len[0] = dataLength;
            blk[0] = pos + 4;
            return;
         }
         pos += 4 + dataLength;
      }
   }
}
