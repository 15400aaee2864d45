/*
 * Stand-in for the map application that hosts the chart menus: a frame whose menu bar holds
 * the Charts menu, and no more. Runs from source:
 * java -Djava.library.path=target -cp "target/classes:target/dependency/*" stubs/MapFrame.java
 */
import dk.sybemex.enc.omgui.ChartsMenu;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

public class MapFrame {

	public static void main(String[] args) {
		JFrame frame = new JFrame("Map");
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(new ChartsMenu());
		frame.setJMenuBar(menuBar);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(640, 480);
		frame.setVisible(true);
	}

}
