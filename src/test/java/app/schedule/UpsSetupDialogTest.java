package app.schedule;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The key-code rule that the UPS dialog's OK and the setup program's start rest on. */
class UpsSetupDialogTest
{
	@Test
	void keyNeedsAKnownPrefixAndCodeInTwelveCharacters()
	{
		for (String key : new String[] { "HTSER1121234", "htser2961234", "HTSER4120000", "SENTR196ABCD", "GpSeR112zzzz" })
			assertTrue(UpsSetupDialog.isValidKey(key), key);
		for (String key : new String[] { null, "", "HTSER112123", "HTSER11212345", "HTSER3121234", "XTSER1121234",
				"HTSER1131234", "HTSER1211234", "HTSER1-12123" })
			assertFalse(UpsSetupDialog.isValidKey(key), key);
	}
}
