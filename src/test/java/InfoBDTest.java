/*
 * Drives the InfoBD window end to end: it is opened once on the event thread, then each test
 * presses buttons with a chosen FDG state file in place and reads the output text afterwards. All
 * tests share the one window and the FDG file, so every click first resets that file. Leaving the
 * program is checked in a child JVM that runs this class's main, once for each way of leaving.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Runs InfoBD's window with the stand-ins in stubs/ on PATH; needs a display (xvfb-run). */
class InfoBDTest {
  /**
   * Path of the state file the commands read and write; if DBMCLI_DATA is unset, Path.of gets null
   * and throws before any test runs.
   */
  static final Path FDG = Path.of(System.getenv("DBMCLI_DATA"), "FDG");

  @BeforeAll
  static void start() throws Exception {
    // The data directory must exist before click can write FDG into it.
    Files.createDirectories(FDG.getParent());
    SwingUtilities.invokeAndWait(() -> InfoBD.main(new String[0]));
  }

  /**
   * Collects buttons depth-first in component order, so indexes 0, 1 and 2 are Info, Activar and
   * Salir, as the first test checks; the exact-class comparison leaves out JButton subclasses.
   */
  static List<JButton> buttons(Container container) {
    List<JButton> found = new ArrayList<>();
    for (Component c : container.getComponents()) {
      if (c.getClass() == JButton.class) found.add((JButton) c);
      else if (c instanceof Container) found.addAll(buttons((Container) c));
    }
    return found;
  }

  /**
   * Sets FDG to state, or removes it when state is null, then presses button number button.
   * Waiting for an empty task on tareas lets the work the click queued there run before the text
   * is read.
   */
  static String click(int button, String state) throws Exception {
    Files.deleteIfExists(FDG);
    if (state != null) Files.writeString(FDG, state);
    SwingUtilities.invokeAndWait(() -> buttons(InfoBD.ventana).get(button).doClick());
    InfoBD.tareas.submit(() -> {}).get();
    return InfoBD.textoSalida.getText();
  }

  @Test
  void mainOpensTheCentredWindow() {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    assertTrue(InfoBD.ventana.isVisible());
    assertEquals("ESTADO BASE DE DATOS", InfoBD.ventana.getTitle());
    assertEquals(List.of("Info", "Activar", "Salir"),
        buttons(InfoBD.ventana).stream().map(JButton::getText).toList());
    assertEquals(new Dimension(300, 300), InfoBD.ventana.getSize());
    // Centring, worked: on a 1920-wide screen x is (1920 - 300) / 2 = 810.
    assertEquals((screen.width - 300) / 2, InfoBD.ventana.getX());
    assertEquals((screen.height - 300) / 2, InfoBD.ventana.getY());
  }

  @Test
  void infoTellsTheState() throws Exception {
    assertTrue(click(0, "WARM\n").endsWith("State\nWARM\n\nBASE DE DATOS ACTIVA"));
    assertTrue(click(0, "OFFLINE\n").endsWith("\nBASE DE DATOS NO-ACTIVA"));
    // With no FDG file the output shows ERR and the not-installed message, and ends with the
    // read-error line.
    String error = click(0, null);
    assertTrue(error.startsWith("ESTADO BBDD: \nERR\ndatabase FDG is not installed\n"), error);
    assertTrue(error.endsWith("DETENIDOS\n\nERROR EN LA LECTURA DE INFORMACION\n"), error);
  }

  @Test
  void activarRestartsTheDatabase() throws Exception {
    assertEquals("ACTIVAR BBDD: \nOK\n", click(1, "OFFLINE\n"));
    assertEquals("WARM", Files.readString(FDG).trim());
    String error = click(1, null);
    assertTrue(error.startsWith("ACTIVAR BBDD: \nERR\ndatabase FDG is not installed\n"), error);
    assertTrue(error.endsWith("DETENIDOS\n\nERROR EN LA ACTIVACION DE LA BASE DE DATOS\n"), error);

    // While the command has yet to write, the window still answers.
    AbstractDocument text = (AbstractDocument) InfoBD.textoSalida.getDocument();
    // While this test holds the document's read lock, writes to the output text are blocked. If
    // the click ran the command on the event thread, the later countDown task could not run and
    // await would fail after 10 seconds.
    CountDownLatch live = new CountDownLatch(1);
    text.readLock();
    try {
      SwingUtilities.invokeLater(() -> buttons(InfoBD.ventana).get(1).doClick());
      SwingUtilities.invokeLater(live::countDown);
      assertTrue(live.await(10, TimeUnit.SECONDS));
    } finally {
      text.readUnlock();
    }
    // Lets the blocked command finish once the lock is released, so the next test starts with
    // nothing pending on tareas.
    InfoBD.tareas.submit(() -> {}).get();
  }

  @Test
  void salirAndClosingTheWindowEndTheProgram() throws Exception {
    // Each way of leaving must end its JVM within 60 seconds with exit code 0.
    for (String how : new String[] {"salir", "close"}) {
      Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
          "-cp", System.getProperty("java.class.path"), "InfoBDTest", how).start();
      assertTrue(p.waitFor(60, TimeUnit.SECONDS), how);
      assertEquals(0, p.exitValue(), how);
    }
  }

  /** Starts InfoBD in its own process, then presses Salir or closes the window. */
  public static void main(String[] args) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      InfoBD.main(args);
      // Any argument other than salir sends WINDOW_CLOSING, the event a click on the window's
      // close box raises.
      if (args[0].equals("salir")) buttons(InfoBD.ventana).get(2).doClick();
      else InfoBD.ventana.dispatchEvent(new WindowEvent(InfoBD.ventana, WindowEvent.WINDOW_CLOSING));
    });
  }
}
