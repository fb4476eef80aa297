/*
 * Computes the MD5 digest of byte or string input incrementally. Each update call goes through
 * updateState, which tracks the bit count and a 64-byte partial block in a DigestState and runs
 * transformBlock on each full block. transformBlock decodes the block into sixteen little-endian
 * words and applies four groups of sixteen mixing steps. digestBytes pads a separate DigestState,
 * appends the bit length, caches the result until the next update or reset, and encodes the four
 * state words as 16 bytes. digestHex renders those bytes as 32 lowercase hex characters.
 */
package app.profiles;

public final class Md5Hasher {
	
  /**
   * Running state that every update feeds; reset replaces it with a fresh DigestState.
   */
  public DigestState state;
  /**
   * Finished state from the last digestBytes call, or null once new input has arrived; updateState
   * and reset clear it.
   */
  public DigestState cachedDigest;

  public Md5Hasher() {
    reset();
  }


  public final synchronized void reset() {
    state = new DigestState();
    cachedDigest = null;
  }

	
  /**
   * Source of the padding bytes that digestBytes takes the first padLen bytes from.
   */
  public static byte[] PADDING = new byte[] {
      (byte) 0x80, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0
  };

  private final int rotateLeft(int num, int times) {
    // Callers pass shifts between 4 and 23, so neither shift amount here reaches 0 or 32.
    return (num << times) | (num >>> (32 - times));
  }

  private final int addUnsigned(int num1, int num2) {
    // Masks both operands to unsigned 32-bit values in a long and keeps the low 32 bits of the
    // sum, so 0xFFFFFFFF plus 1 gives 0.
    final long num3 = 0x0FFFFFFFFL;
    return (int) ( (num1 & num3) + (num2 & num3) & num3);
  }

  private final int addThree(int num1, int num2, int num3) {
    return addUnsigned(addUnsigned(num1, num2), num3);
  }

  private final int addFour(int num1, int num2, int num3, int num4) {
    return addUnsigned(addThree(num1, num2, num3), num4);
  }

  private final int ffRound(int a, int b, int c, int d, int x, int s, int ac) {
    a = addFour(a, (b & c) | (~b & d), x, ac);
    a = rotateLeft(a, s);
    a = addUnsigned(a, b);
    return a;
  }

  private final int ggRound(int a, int b, int c, int d, int x, int s, int ac) {
    a = addFour(a, (b & d) | (c & ~d), x, ac);
    a = rotateLeft(a, s);
    a = addUnsigned(a, b);
    return a;
  }

  private final int hhRound(int a, int b, int c, int d, int x, int s, int ac) {
    a = addFour(a, b ^ c ^ d, x, ac);
    a = rotateLeft(a, s);
    a = addUnsigned(a, b);
    return a;
  }

  private final int iiRound(int a, int b, int c, int d, int x, int s, int ac) {
    a = addFour(a, c ^ (b | ~d), x, ac);
    a = rotateLeft(a, s);
    a = addUnsigned(a, b);
    return a;
  }

  private final int[] decodeWords(byte[] bytes, int size, int offset) {
    int[] buffer;
    int i, i2;
    buffer = new int[16];
    // Little-endian: bytes 01 02 03 04 at the offset become the word 0x04030201; a size of 64
    // fills all sixteen words.
    for (i = 0, i2 = 0; i < size; i += 4, i2++) {
      buffer[i2] = (bytes[i + offset] & 0xFF) |
          ( (bytes[i + 1 + offset] & 0xFF) << 8) |
          ( (bytes[i + 2 + offset] & 0xFF) << 16) |
          ( (bytes[i + 3 + offset] & 0xFF) << 24);
    }
    return buffer;
  }

  private final void transformBlock(DigestState state_, byte[] buffer, int offset) {
    int a = state_.state[0];
    int b = state_.state[1];
    int c = state_.state[2];
    int d = state_.state[3];

    int[] x = decodeWords(buffer, 64, offset);

    // Each step adds the round function, one message word and its constant, rotates by the given
    // shift, then adds the following variable; the a, d, c, b order shifts the roles of the four
    // words from step to step.
    a = ffRound(a, b, c, d, x[0], 7, 0x0D76AA478);
    d = ffRound(d, a, b, c, x[1], 12, 0x0E8C7B756);
    c = ffRound(c, d, a, b, x[2], 17, 0x0242070DB);
    b = ffRound(b, c, d, a, x[3], 22, 0x0C1BDCEEE);
    a = ffRound(a, b, c, d, x[4], 7, 0x0F57C0FAF);
    d = ffRound(d, a, b, c, x[5], 12, 0x04787C62A);
    c = ffRound(c, d, a, b, x[6], 17, 0x0A8304613);
    b = ffRound(b, c, d, a, x[7], 22, 0x0FD469501);
    a = ffRound(a, b, c, d, x[8], 7, 0x0698098D8);
    d = ffRound(d, a, b, c, x[9], 12, 0x08B44F7AF);
    c = ffRound(c, d, a, b, x[10], 17, 0x0FFFF5BB1);
    b = ffRound(b, c, d, a, x[11], 22, 0x0895CD7BE);
    a = ffRound(a, b, c, d, x[12], 7, 0x06B901122);
    d = ffRound(d, a, b, c, x[13], 12, 0x0FD987193);
    c = ffRound(c, d, a, b, x[14], 17, 0x0A679438E);
    b = ffRound(b, c, d, a, x[15], 22, 0x049B40821);

    a = ggRound(a, b, c, d, x[1], 5, 0x0F61E2562);
    d = ggRound(d, a, b, c, x[6], 9, 0x0C040B340);
    c = ggRound(c, d, a, b, x[11], 14, 0x0265E5A51);
    b = ggRound(b, c, d, a, x[0], 20, 0x0E9B6C7AA);
    a = ggRound(a, b, c, d, x[5], 5, 0x0D62F105D);
    d = ggRound(d, a, b, c, x[10], 9, 0x002441453);
    c = ggRound(c, d, a, b, x[15], 14, 0x0D8A1E681);
    b = ggRound(b, c, d, a, x[4], 20, 0x0E7D3FBC8);
    a = ggRound(a, b, c, d, x[9], 5, 0x021E1CDE6);
    d = ggRound(d, a, b, c, x[14], 9, 0x0C33707D6);
    c = ggRound(c, d, a, b, x[3], 14, 0x0F4D50D87);
    b = ggRound(b, c, d, a, x[8], 20, 0x0455A14ED);
    a = ggRound(a, b, c, d, x[13], 5, 0x0A9E3E905);
    d = ggRound(d, a, b, c, x[2], 9, 0x0FCEFA3F8);
    c = ggRound(c, d, a, b, x[7], 14, 0x0676F02D9);
    b = ggRound(b, c, d, a, x[12], 20, 0x08D2A4C8A);

    a = hhRound(a, b, c, d, x[5], 4, 0x0FFFA3942);
    d = hhRound(d, a, b, c, x[8], 11, 0x08771F681);
    c = hhRound(c, d, a, b, x[11], 16, 0x06D9D6122);
    b = hhRound(b, c, d, a, x[14], 23, 0x0FDE5380C);
    a = hhRound(a, b, c, d, x[1], 4, 0x0A4BEEA44);
    d = hhRound(d, a, b, c, x[4], 11, 0x04BDECFA9);
    c = hhRound(c, d, a, b, x[7], 16, 0x0F6BB4B60);
    b = hhRound(b, c, d, a, x[10], 23, 0x0BEBFBC70);
    a = hhRound(a, b, c, d, x[13], 4, 0x0289B7EC6);
    d = hhRound(d, a, b, c, x[0], 11, 0x0EAA127FA);
    c = hhRound(c, d, a, b, x[3], 16, 0x0D4EF3085);
    b = hhRound(b, c, d, a, x[6], 23, 0x004881D05);
    a = hhRound(a, b, c, d, x[9], 4, 0x0D9D4D039);
    d = hhRound(d, a, b, c, x[12], 11, 0x0E6DB99E5);
    c = hhRound(c, d, a, b, x[15], 16, 0x01FA27CF8);
    b = hhRound(b, c, d, a, x[2], 23, 0x0C4AC5665);

    a = iiRound(a, b, c, d, x[0], 6, 0x0F4292244);
    d = iiRound(d, a, b, c, x[7], 10, 0x0432AFF97);
    c = iiRound(c, d, a, b, x[14], 15, 0x0AB9423A7);
    b = iiRound(b, c, d, a, x[5], 21, 0x0FC93A039);
    a = iiRound(a, b, c, d, x[12], 6, 0x0655B59C3);
    d = iiRound(d, a, b, c, x[3], 10, 0x08F0CCC92);
    c = iiRound(c, d, a, b, x[10], 15, 0x0FFEFF47D);
    b = iiRound(b, c, d, a, x[1], 21, 0x085845DD1);
    a = iiRound(a, b, c, d, x[8], 6, 0x06FA87E4F);
    d = iiRound(d, a, b, c, x[15], 10, 0x0FE2CE6E0);
    c = iiRound(c, d, a, b, x[6], 15, 0x0A3014314);
    b = iiRound(b, c, d, a, x[13], 21, 0x04E0811A1);
    a = iiRound(a, b, c, d, x[4], 6, 0x0F7537E82);
    d = iiRound(d, a, b, c, x[11], 10, 0x0BD3AF235);
    c = iiRound(c, d, a, b, x[2], 15, 0x02AD7D2BB);
    b = iiRound(b, c, d, a, x[9], 21, 0x0EB86D391);

    // The mixed values are added to the chaining words with wrapping int addition, so each block
    // builds on the result of the blocks before it.
    state_.state[0] += a;
    state_.state[1] += b;
    state_.state[2] += c;
    state_.state[3] += d;
  }

  public final void updateState(DigestState state_, byte[] input, int offset, int len) {
    int i, index, partLen;
    // Any new input invalidates the cached digest, so the next digestBytes call recomputes it.
    cachedDigest = null;
    if (len - offset > input.length) {
      len = input.length - offset;
    }

    // Bytes already waiting in the buffer are the bit count divided by 8, modulo 64; after 100
    // bytes, count[0] is 800 and index is 36.
    index = (int) ( (state_.count[0] >>> 3) & 0x3f);

    // count holds the total bit length, with the low word in count[0] and the high word in
    // count[1]; len << 3 turns the byte count into bits, and len >>> 29 adds its top bits to the
    // high word.
    if ( (state_.count[0] += (len << 3)) < (len << 3)) {
      state_.count[1]++;
    }

    state_.count[1] += (len >>> 29);

    // Bytes needed to complete the buffered block; with index 36, that is 28.
    partLen = 64 - index;

    // When the input completes the block, the buffer is topped up and transformed, whole 64-byte
    // blocks are then transformed straight from input, and the remainder starts a fresh buffer at
    // index 0; otherwise all len bytes are appended at index.
    if (len >= partLen) {
      for (i = 0; i < partLen; i++) {
        state_.buffer[i + index] = input[i + offset];
      }
      transformBlock(state_, state_.buffer, 0);

      for (i = partLen; i + 63 < len; i += 64) {
        transformBlock(state_, input, i);
      }

      index = 0;
    }
    else {
      i = 0;
    }

    if (i < len) {
      final int startN = i;
      for (; i < len; i++) {
        state_.buffer[index + i - startN] = input[i + offset];
      }
    }
  }

  public final void update(byte[] input, int len) {
    // Reads from the start of input; a len above input.length is cut down to input.length by
    // updateState.
    updateState(state, input, 0, len);
  }

  public final void update(String str) {
    // getBytes uses the platform default charset, so a non-ASCII string can give different digests
    // on different platforms.
    final byte[] bytes = str.getBytes();
    update(bytes, bytes.length);
  }

  private final byte[] encodeWords(int[] input, int len) {
    int i, j;
    byte[] buffer = new byte[len];
    // Inverse of decodeWords: each int becomes four bytes, lowest byte first; len 8 encodes count
    // and len 16 encodes the digest.
    for (i = 0, j = 0; i < len; j++, i += 4) {
      buffer[i] = (byte) (input[j] & 0xff);
      buffer[i + 1] = (byte) ( (input[j] >>> 8) & 0xff);
      buffer[i + 2] = (byte) ( (input[j] >>> 16) & 0xff);
      buffer[i + 3] = (byte) ( (input[j] >>> 24) & 0xff);
    }
    return buffer;
  }

  public final synchronized byte[] digestBytes() {
    if (cachedDigest == null) {
      // The padding and the length are fed to finalState rather than to the state field.
      DigestState finalState = new DigestState(state);

      // The bit length is encoded before padding changes count, so the appended length covers only
      // the message bytes.
      byte[] bits = encodeWords(finalState.count, 8);
      int index, padLen;

      index = (int) ( (finalState.count[0] >>> 3) & 0x3f);
      // Pads up to 56 bytes mod 64 so that the 8 length bytes end a block: index 10 gives 46 bytes
      // of padding, reaching 56 then 64, and index 60 gives 60, reaching 120 then 128.
      padLen = (index < 56 ? 56 - index : 120 - index);
      updateState(finalState, PADDING, 0, padLen);

      updateState(finalState, bits, 0, 8);

      cachedDigest = finalState;
    }

    byte[] result = encodeWords(cachedDigest.state, 16);
    return result;
  }

  public static final String toHex(byte[] b) {
    final StringBuffer s = new StringBuffer(b.length * 2);
    for (int i = 0; i < b.length; i++) {
      // A byte below 0x10 would print as a single digit, so a leading 0 keeps two characters per
      // byte: 0x0a becomes 0a.
      if ( (b[i] & 0xff) < 0x10) {
        s.append("0");
      }
      s.append(Long.toString(b[i] & 0xff, 16));
    }
    return s.toString();
  }

  public final String digestHex() {
    byte[] bytes = digestBytes();
    return toHex(bytes);
  }

}
