/*
 * Runs under Robolectric so the helpers can use Android classes, checking that address and Base64
 * helpers pass ordinary input through unchanged.
 */
package com.sydelia.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The core layer's string helpers on the inputs they must pass through. */
@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    @Test
    public void addressesKeepTheirSchemeAndTextThatIsNotBase64ComesBackAsItIs() {
        assertEquals("http://localhost/a", CommonUtils.containsHttp("localhost/a"));
        assertEquals("https://localhost/a", CommonUtils.containsHttp("https://localhost/a"));
        // Text that is not valid Base64 must come back as given, neither decoded nor emptied.
        assertEquals("a=b", StringUtils.decodeBase64("a=b"));
    }
}
