/*
 * Copies an input stream to an output stream in 1024-byte chunks until read returns -1. Exceptions
 * are printed and swallowed, and neither stream is closed.
 */
package com.beltetra.helper;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	
	// Copies everything from instr to outstr
	public static void Copystream(final InputStream instr,final OutputStream outstr) {
        try {
            byte[] bytes = new byte[1024];
            while (true) {
                int count = instr.read(bytes, 0, bytes.length);
                if (count == -1) {
                    return;
                }
                outstr.write(bytes, 0, count);
            }

        } catch (final Exception ex) {
            ex.printStackTrace();
        }

    }
}
