/*
 * Starts the simulator with the first command-line argument, or "Default.pref" if none is given.
 * If the JVM's maximum heap is below 400000000 bytes, it shows a reminder window instead and
 * exits.
 */
import java.awt.Color;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * Entry point; with too little memory a reminder is shown instead of starting the simulator.
 */
class Aerowinx{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	static String arg;
	
    public static void main( String[] argv ) throws Exception{
		Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited= 95760242;
		Runtime rt= Runtime.getRuntime();
		// remind() ends in System.exit, so with too little heap Core.startAll is never reached.
		if ( rt.maxMemory() < 400000000 ) remind();
		Core.startAll( ( argv.length > 0 ) ? argv[0] : "Default.pref" );
	}

	static void remind(){
		class F extends JFrame{
			F(){
				setTitle( "Precision Simulator" );
				setUndecorated( false );
				JTextArea t= new JTextArea( "Please double-click on\n\nAerowinxStart.jar\n\nto start the simulator" );
				t.setBackground( Color.YELLOW );
				t.setMargin( new Insets( 120, 120, 120, 120 ) );
				t.setEditable( false );
				getContentPane().add( t );
				pack();
				setVisible( true );
				// The sleep runs inside the constructor on the calling thread, so the window stays
				// up about seven seconds before remind() exits the JVM.
				try{ Thread.sleep( 7000 ); }catch( InterruptedException e ){}
			}
		};
		new F();
		System.exit(0);
	}
}   //EOF Aerowinx
