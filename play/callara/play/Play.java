package callara.play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

import server.GameServer;

/**
 * The start: mvn -Pplay test -Dscript=FILE [-Dgifts="10,0,5,0 message"|FILE]
 * runs the app on Robolectric and plays the script, one step a line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {ShadowGameSurface.class, ShadowLegacyContext.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		GameServer server = new GameServer(0);
		String gifts = System.getProperty("gifts", "");
		if (!gifts.isEmpty()) server.addGifts(gifts);
		Player p = new Player(server);
		p.launch();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			if (line.isBlank() || line.startsWith("#")) continue;
			if (p.isClosed) {
				System.out.println("play: the app has closed");
				break;
			}
			p.run(line);
		}
		server.stop();
	}
}
