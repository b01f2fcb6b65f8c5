/*
 * Plain checks of helper rules with no screen or server involved: phone-number and province-code
 * validation, ID-number masking, and conversion between date formats.
 */
package com.bribetor.fullelectronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bribetor.fullelectronic.ext.utils.DateUtils;
import com.bribetor.fullelectronic.ext.utils.SecurityUtils;
import com.bribetor.fullelectronic.utils.TimeHelper;
import com.bribetor.fullelectronic.utils.ValidateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the sign-in, registration, certification and progress screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void mobileNumbersAndProvinceCodes() {
        // An 11-digit number passes; the next two fail, one because its second digit is 2 and the
        // other because it has only 10 digits.
        assertTrue(ValidateUtils.checkMobileNumber("13912345678"));
        assertFalse(ValidateUtils.checkMobileNumber("12912345678"));
        assertFalse(ValidateUtils.checkMobileNumber("1391234567"));
        // Province codes: 62 is accepted and 99 is rejected.
        assertTrue(ValidateUtils.checkArea("62"));
        assertFalse(ValidateUtils.checkArea("99"));
    }

    @Test
    public void idNumberIsMaskedBetweenTheFirstFiveAndLastFour() {
        // 18 digits keep the first five and the last four with nine stars between them, and 15
        // digits get six stars. Nine digits come back unchanged, because 5 + 4 leaves nothing to
        // mask.
        assertEquals("62010*********2313", SecurityUtils.maskID("620102198506122313"));
        assertEquals("62010******2231", SecurityUtils.maskID("620102850612231"));
        assertEquals("620102198", SecurityUtils.maskID("620102198"));
    }

    @Test
    public void datesAreConverted() throws Exception {
        assertEquals("1985.06.12", DateUtils.swap("19850612", DateUtils.FORMAT_1, DateUtils.FORMAT_2));
        // parseDate turns yyyyMMdd into a dashed form; unifyDate parses with the given pattern and
        // keeps only the date part.
        assertEquals("2018-03-01", TimeHelper.parseDate("20180301"));
        assertEquals("2018-03-01", TimeHelper.unifyDate("yyyy-MM-dd HH:mm:ss", "2018-03-01 10:20:30"));
        // A null input yields an empty string, not an exception.
        assertEquals("", TimeHelper.unifyDate("yyyyMMdd", null));
        // getYear counts whole years between the two dates as a string. The later date falls one
        // day short of twenty years, so the result is 19.
        assertEquals("19", TimeHelper.getYear("2015-03-01", "2035-02-28"));
    }
}
