/*
 * Shows a small Swing window whose Info and Activar buttons run an external database-management
 * command through cmd.exe and stream its standard output, character by character, into a shared
 * text area. Both button tasks go through one single-thread executor, so commands run one at a
 * time and never on the event thread. Info also reads the last whitespace-separated token of the
 * output as the database state. A nonzero exit code leads to salir, which appends a hint and
 * throws, and the button handler then appends its own error line. The Salir button and closing the
 * window both end the JVM.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class InfoBD {

	/**
	 * Prints only while VERBOSE is true: the String overload adds a newline, and the char overload
	 * does not.
	 */
	public static void log(String s) {
		if (VERBOSE)
			System.out.println(s);
	}

	public static void log(char c) {
		if (VERBOSE)
			System.out.print(c);
	}

	static boolean VERBOSE = true;
	/**
	 * Compared with a process exit code, where zero means the command succeeded.
	 */
	static final int OK = 0;
	
	
	/**
	 * Shared by main and the command methods, so main must build textoSalida before info or
	 * activar can run.
	 */
	static public JFrame ventana ;
	static public JTextArea textoSalida;
	// Runs the commands one after another, off the event thread, so the window stays live.
	static final ExecutorService tareas = Executors.newSingleThreadExecutor();
	
	/**
	 * Narrows each int to a char and concatenates them in order, so {72, 105} gives "Hi".
	 */
	private static String valores(int[] entrada) {
		String temp = new String();
		for (int i=0; i<entrada.length; i++) {
			temp = temp+(char)entrada[i];
		}
		return temp;
	}
	

	public static void main(String[] args) {		
				
		JPanel panelBotones = new JPanel();
		JScrollPane resultado = new JScrollPane();
		// Zero rows lets the grid add rows as needed, so the three buttons fill one row of three
		// columns.
		panelBotones.setLayout(new GridLayout(0,3));
		
		ventana = new JFrame("ESTADO BASE DE DATOS");
		textoSalida = new JTextArea();
		textoSalida.setLineWrap(true);
		textoSalida.setWrapStyleWord(true);
		resultado.setViewportView(textoSalida);
		ventana.addWindowListener(
			new WindowAdapter() { public void windowClosing(WindowEvent e) {System.exit(0);} }
		);
		
		ventana.getContentPane().setLayout(new BorderLayout());
		
		JPanel principal = new JPanel();
		
		JButton info = new JButton("Info");

		JButton activar = new JButton("Activar");

		JButton salir = new JButton("Salir");

		/*BOTONERA*/
		info.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {	
					// Only queues the task; a second click waits until the running command ends,
					// and any exception, including the one salir throws, becomes the error line.
					tareas.execute(new Runnable() { public void run() {
					try {info();}
					catch (Exception ex) {textoSalida.append("\n\nERROR EN LA LECTURA DE INFORMACION\n");}
					}});
				}
			});

		activar.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {	
					tareas.execute(new Runnable() { public void run() {
					try {activar();}
					catch (Exception ex) {textoSalida.append("\n\nERROR EN LA ACTIVACION DE LA BASE DE DATOS\n");}
					}});
				}
			});		
			
		salir.addActionListener(
			new ActionListener() {
				// Exits at once without waiting for a queued or running command.
				public void actionPerformed(ActionEvent e) {System.exit(0);}
			});
			
		/*AÑADIR BOTONES AL PANEL*/
		panelBotones.add(info);
		panelBotones.add(activar);
		panelBotones.add(salir);
		
		/*INSERTAR LOS OBJETOS A LA VENTANA*/
		ventana.getContentPane().add(new JPanel(), BorderLayout.NORTH);
		ventana.getContentPane().add(resultado, BorderLayout.CENTER);
		ventana.getContentPane().add(new JPanel(), BorderLayout.EAST);
		ventana.getContentPane().add(new JPanel(), BorderLayout.WEST);
		ventana.getContentPane().add(panelBotones, BorderLayout.SOUTH);
				
		ventana.setSize(300,300);
		ventana.setResizable(false);
		// Clamps the frame to the screen, then centres it, so a 300x300 frame on a 1920x1080
		// screen is placed at (810, 390).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    	Dimension frameSize = ventana.getSize();
    	if (frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
    	if (frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
    	ventana.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		ventana.show();
	}

	public static void info() throws SQLException, ClassNotFoundException, IOException, Exception {

		Connection con = null;
		InputStream ResultMessage = null;
		ByteArrayInputStream InputData = null;
		ByteArrayOutputStream OutputData = null;
		int bytesRead = 0;
		int messageLength = 0;
		String load = new String("N");
		
		
		String request = new String("dbmcli -d FDG -u dbm,DBM_PASSWORD db_state");
		String obtenido = new String();
		
		Runtime r = Runtime.getRuntime();
		
		int numMessBytes = 0;

		textoSalida.setText("ESTADO BBDD: \n");
		
		// cmd.exe /C runs the appended command line and then ends.
		Process p = r.exec("cmd.exe /E:1900 /C "+request);

		ResultMessage = p.getInputStream();
		OutputData = new ByteArrayOutputStream();
		int i;

		// read returns -1 at end of stream; each byte is cast straight to a char before it is
		// shown and kept in obtenido.
		while ((i = ResultMessage.read()) != -1) {
			OutputData.write(i);
			textoSalida.append(""+(char)i);
			// messageLength counts only the appended bytes, so the caret stays at or before the
			// end of the text and setCaretPosition does not throw.
			textoSalida.setCaretPosition(++messageLength);
			obtenido += (char)i;
		}

		// the last token of the output is the database state
		StringTokenizer tok = new StringTokenizer(obtenido);
		String dato = new String("");
		int cont = 0;
	
		// Leaves dato holding the last token; empty output keeps dato as "", which is reported as
		// not active.
		while (tok.hasMoreTokens()) {
			dato = tok.nextToken();
			cont++;
		}

		// Case-sensitive exact match, so any other last token counts as not active.
		if ( dato.compareTo("WARM")==0 ) {
			textoSalida.append("\nBASE DE DATOS ACTIVA");			
		}
		else {
			textoSalida.append("\nBASE DE DATOS NO-ACTIVA");			
		}
		
		// waitFor blocks until the process ends, so a failure hint always appears after the full
		// output.
		if (p.waitFor() != OK) {
			salir();
		}
	}

	/**
	 * Same flow as info with a restart command and no state parsing.
	 */
	public static void activar() throws SQLException, ClassNotFoundException, IOException, Exception {
		
		Connection con = null;
		InputStream ResultMessage = null;
		ByteArrayInputStream InputData = null;
		ByteArrayOutputStream OutputData = null;
		int bytesRead = 0;
		int messageLength = 0;
		String load = new String("N");
		
		String request = new String("dbmcli -d FDG -u dbm,DBM_PASSWORD db_restart");
			
		Runtime r = Runtime.getRuntime();

		textoSalida.setText("ACTIVAR BBDD: \n");
		
		Process p = r.exec("cmd.exe /E:1900 /C "+request);

		ResultMessage = p.getInputStream();
		OutputData = new ByteArrayOutputStream();
		int numMessBytes = 0;
		int i;

		while ((i = ResultMessage.read()) != -1) {
			OutputData.write(i);
			textoSalida.append(""+(char)i);
			textoSalida.setCaretPosition(++messageLength);
		}
		
		if (p.waitFor() != OK) {
			salir();
		}
	}

	/**
	 * Always throws IOException after appending the hint. The button handlers catch it and append
	 * their own error line below the command's output and the hint.
	 */
	public static void salir() throws IOException {
		textoSalida.append("\n\nERROR EN LA INSTALACION DEL SERVIDOR BASE DATOS BASE DATOS EJEMPLO.SOFT");
		textoSalida.append("\n\nCOMPRUEBE QUE LOS SERVICIOS [XSERVER] y [SAPDB: FEN] ESTAN DETENIDOS");
		// Moves the caret to the end so the hint is scrolled into view.
		textoSalida.setCaretPosition(textoSalida.getText().length());
		throw new IOException();
	}		
}
