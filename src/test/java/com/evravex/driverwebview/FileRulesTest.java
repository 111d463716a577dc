/*
 * Checks the file-name and MIME-type helpers as plain unit tests, without any Android runner.
 */
package com.evravex.driverwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FileRulesTest {
    @Test
    public void fileNameIsTheLastPathSegmentWithoutQueryOrFragment() {
        assertEquals("报告.pdf", MimeTypesUtil.getFileName("http://api.example/doc/报告.pdf?token=1#page=2"));
        assertEquals("a.txt", MimeTypesUtil.getFileName("http://api.example/a.txt#top"));
        assertNull(MimeTypesUtil.getFileName("http://api.example/doc/"));
        assertNull(MimeTypesUtil.getFileName("http://api.example"));
    }

    @Test
    public void mimeTypeFollowsTheExtensionWhateverItsCase() {
        assertEquals("application/pdf", MimeTypesUtil.getMimeType("/sdcard/doc/Manual.PDF"));
        assertEquals("image/jpeg", MimeTypesUtil.getMimeType("/sdcard/photo.jpg"));
        assertEquals("*/*", MimeTypesUtil.getMimeType("/sdcard/data.unknownext"));
    }
}
