/*
 * Converts between bytes and Base64 text. Each method sizes an output buffer and hands the work to
 * Base64Encoder or Base64Decoder, which fill that buffer and report through bytesWritten how many
 * bytes they wrote. The flag constants are distinct bit values meant to be OR-ed together and are
 * passed through to those coders. Only encode is public; the decode and string helpers are
 * private.
 */
package com.drarivik.mPrivacy.stat;

import java.io.UnsupportedEncodingException;

public class Base64
{
    public static final int DEFAULT = 0;
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;
    public static final int CRLF = 4;
    public static final int URL_SAFE = 8;
    public static final int NO_CLOSE = 16;

    /**
     * Decodes the platform-default bytes of the string. If the decoder rejects the input, an
     * IllegalArgumentException is thrown.
     */
    private static byte[] decodeFromString(String input, int flags)
    {
        byte[] bytes = input.getBytes();
        int len = bytes.length;
        // 3 * len / 4 is the most bytes that len Base64 characters can produce; for example, 8
        // characters give at most 6 bytes.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[3 * len / 4]);
        if (!decoder.process(bytes, 0, len))
            throw new IllegalArgumentException("bad base-64");
        byte[] result;
        // If the decoder wrote exactly as many bytes as the buffer holds, the buffer itself is
        // returned; otherwise the result is a copy trimmed to bytesWritten.
        if (decoder.bytesWritten == decoder.output.length)
            result = decoder.output;
        else
        {
            result = new byte[decoder.bytesWritten];
            System.arraycopy(decoder.output, 0, result, 0, decoder.bytesWritten);
        }
        return result;
    }

    private static byte[] decodeBytes(byte[] input, int flags)
    {
        int len = input.length;
        Base64Decoder decoder = new Base64Decoder(flags, new byte[3 * len / 4]);
        if (!decoder.process(input, 0, len))
            throw new IllegalArgumentException("bad base-64");
        byte[] result;
        if (decoder.bytesWritten == decoder.output.length)
            result = decoder.output;
        else
        {
            result = new byte[decoder.bytesWritten];
            System.arraycopy(decoder.output, 0, result, 0, decoder.bytesWritten);
        }
        return result;
    }

    /**
     * Decodes only the first len bytes of input, always starting at index 0.
     */
    private static byte[] decodeRange(byte[] input, int len, int flags)
    {
        Base64Decoder decoder = new Base64Decoder(flags, new byte[3 * len / 4]);
        if (!decoder.process(input, 0, len))
            throw new IllegalArgumentException("bad base-64");
        byte[] result;
        if (decoder.bytesWritten == decoder.output.length)
            result = decoder.output;
        else
        {
            result = new byte[decoder.bytesWritten];
            System.arraycopy(decoder.output, 0, result, 0, decoder.bytesWritten);
        }
        return result;
    }

    private static String encodeToString(byte[] input, int flags)
    {
        try
        {
            // US-ASCII covers every Base64 output character. Java requires every platform to
            // support that charset, so the AssertionError branch is not expected to run.
            return new String(encode(input, flags), "US-ASCII");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new AssertionError(e);
        }
    }

    private static String encodeToString(byte[] input, int offset, int len, int flags)
    {
        try
        {
            return new String(encodeRange(input, offset, len, flags), "US-ASCII");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new AssertionError(e);
        }
    }

    public static byte[] encode(byte[] input, int flags)
    {
        return encodeRange(input, 0, input.length, flags);
    }

    /**
     * Computes the exact output size first so the encoder writes into a buffer of precisely that
     * length; the assert checks this afterwards.
     */
    private static byte[] encodeRange(byte[] input, int offset, int len, int flags)
    {
        Base64Encoder encoder = new Base64Encoder(flags);
        // Each full 3-byte group becomes 4 characters. A leftover byte or two adds a padded
        // 4-character group, or 2 or 3 characters without padding. Example: 5 bytes give 4 + 4 = 8
        // characters with padding and 4 + 3 = 7 without.
        int outputLen = len / 3 * 4;
        switch (len % 3)
        {
        case 0:
            break;
        case 1:
            if (encoder.padding)
            {
                outputLen += 4;
            }
            else
            {
                outputLen += 2;
            }
            break;
        case 2:
            if (encoder.padding)
            {
                outputLen += 4;
            }
            else
            {
                outputLen += 3;
            }
        }
        // one line terminator for every 57 input bytes (76 output characters)
        if (encoder.newline && (len > 0))
        {
            // Example: 100 input bytes with newlines on give 1 + 99 / 57 = 2 terminators. That
            // adds 2 bytes, or 4 when carriageReturn makes each terminator two bytes long.
            outputLen += (1 + (len - 1) / 57) * (encoder.carriageReturn ? 2 : 1);
        }
        encoder.output = new byte[outputLen];
        encoder.process(input, offset, len);
        assert encoder.bytesWritten == outputLen;
        return encoder.output;
    }

    /**
     * The private constructor keeps the class from being instantiated, so it is used only through
     * its static methods.
     */
    private Base64()
    {
    }
}
