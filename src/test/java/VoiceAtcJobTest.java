import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Job 18: voice ATC finds its speaker in Audio/ATC/<person>/. */
class VoiceAtcJobTest {

	@Test
	void speakerFolderIsOfferedAndUsed() {
		Sim.start();
		assertEquals("Peter", RadioAtcBasis.comboNames[0]);
		assertEquals("ATC/Peter/", RadioAtcBasis.person[0].folder);
	}
}
