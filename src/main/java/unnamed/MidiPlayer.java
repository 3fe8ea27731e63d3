package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Plays a sound from a stream through the media API.
 */
public class MidiPlayer {

	public void play(InputStream in, String contentType) throws IOException, MediaException {
		// realize and prefetch block until ready. The player is not kept, so it cannot be stopped
		// from here.
		Player player = Manager.createPlayer(in, contentType);
		player.realize();
		player.prefetch();
		player.start();
	}
}
