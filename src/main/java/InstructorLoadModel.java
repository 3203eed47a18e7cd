/*
 * Builds the instructor page for model files: it lists the ".model" files in the Models folder,
 * shows the selected file's description from ModelFiler.loadDescription, and loads the file
 * through ModelFiler.load. The Load button, the Enter key and a double-click each load the
 * selected file, record that the model did not come from a situation file, pass the name to the
 * model save page, and then rebuild the list. updateList keeps the list selection in step with
 * selectedFileName. Once a session has started, it also shows either that name or a note that the
 * model came from the last situation file.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class InstructorLoadModel{

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	PPanel										panelAll						= new PPanel();
	JScrollPane									scrollPane						= new JScrollPane(panelAll);
	DefaultListModel<String>					listmodel						= new DefaultListModel<String>();
	JList<String>								jlstFiles						= new JList<String>(listmodel);
	String[]									entries;
	/**
	 * Initial selection; if no such file is listed, updateList selects the first listed file
	 * instead.
	 */
	String										selectedFileName				= "British Airways G-CIVR.model";
	PButton										buttonLoad						= new PButton();
	PLabel										labelLastLoaded					= new PLabel("<html><small><font color=#204590> Last loaded: <font color=#002060> None - Model embedded in last loaded situation file");
	PTextArea									txtArea							= new PTextArea();
	/**
	 * Escape hides the instructor window, Delete passes the selected name to ModelFiler.delete,
	 * and Enter loads the file with the same steps as the Load button.
	 */
	KeyListener									keyListenerDelete				= new KeyListener() {
		@Override
		public void keyTyped(final KeyEvent e) {}
		@Override
		public void keyPressed(final KeyEvent e) {}
		@Override
		public void keyReleased(final KeyEvent e) {
			final int key=e.getKeyCode();
			if (key==KeyEvent.VK_ESCAPE)Core.instructor.setVisible(false);
			else if (key==KeyEvent.VK_DELETE)ModelFiler.delete(selectedFileName);
			else if (e.getKeyCode()==KeyEvent.VK_ENTER){
				ModelFiler.load(selectedFileName);
				// updateList reads this flag to choose the Last loaded text, so it has to be set
				// before updateList runs.
				Core.instructor.iSituation.iLoad.setModelIsloadedFromSituFile(false);
				Core.instructor.iModel.iSaveModel.setSelectedFileName(selectedFileName);
				updateList();
				buttonLoad.setText("Reload");
			}
		}
	};

	InstructorLoadModel(){
		// The Enter key handler and the double-click handler repeat these steps, so any change
		// must be made in all three places.
		final Action acLoadModel=new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				ModelFiler.load(selectedFileName);
				Core.instructor.iSituation.iLoad.setModelIsloadedFromSituFile(false);
				Core.instructor.iModel.iSaveModel.setSelectedFileName(selectedFileName);
				updateList();
				buttonLoad.setText("Reload");
			}
		};
		buttonLoad.setText("Reload");
		buttonLoad.setAction(acLoadModel);
		scrollPane.setPreferredSize(new Dimension(800,100));
		final JScrollBar scrollPaneVbar=new JScrollBar(JScrollBar.VERTICAL);
		final JScrollBar scrollPaneHbar=new JScrollBar(JScrollBar.HORIZONTAL);
		scrollPaneVbar.setUnitIncrement(12);								// Faster scrolling
		scrollPaneHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(scrollPaneVbar);
		scrollPane.setHorizontalScrollBar(scrollPaneHbar);
		final JScrollPane jscrFiles=new JScrollPane(jlstFiles);
		jscrFiles.setPreferredSize(new Dimension(750,345));
		final JScrollBar jVbar=new JScrollBar(JScrollBar.VERTICAL);
		final JScrollBar jHbar=new JScrollBar(JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement(12);											// Faster scrolling
		jHbar.setUnitIncrement(40);
		jscrFiles.setVerticalScrollBar(jVbar);
		jscrFiles.setHorizontalScrollBar(jHbar);
		final JScrollPane jscrDescr=new JScrollPane(txtArea);
		jscrDescr.setPreferredSize(new Dimension(500,10));
		final JScrollBar jVbarDescr=new JScrollBar(JScrollBar.VERTICAL);
		final JScrollBar jHbarDescr=new JScrollBar(JScrollBar.HORIZONTAL);
		jVbarDescr.setUnitIncrement(12);									// Faster scrolling
		jHbarDescr.setUnitIncrement(40);
		jscrDescr.setVerticalScrollBar(jVbarDescr);
		jscrDescr.setHorizontalScrollBar(jHbarDescr);
		final PPanel panelUpr=new PPanel();
		final PPanel panelLwr=new PPanel();
		final PPanel panelDescr=new PPanel();
		final PPanel panelButts=new PPanel();
		panelAll.add(panelUpr);
		panelAll.add(panelLwr);
		panelDescr.setBorder(BorderFactory.createEmptyBorder(0,7,0,7));
		// The 10-pixel vertical gap separates the heading from the description, which fills the
		// centre of the layout.
		panelDescr.setLayout(new BorderLayout(0,10));									// a gap
		panelDescr.add(new PLabel("<html><font color=#003570><b>Model description:"),BorderLayout.PAGE_START);
		panelDescr.add(jscrDescr);
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		txtArea.setEditable(false);
		txtArea.setMargin(new Insets(4,6,4,6));								// inner margins
		panelUpr.add(jscrFiles);
		panelLwr.add(panelDescr);
		panelLwr.add(panelButts);
		panelButts.add(buttonLoad);
		panelButts.add(labelLastLoaded);
		labelLastLoaded.setHorizontalAlignment(SwingConstants.CENTER);
		panelAll.setLayout(new GridLayout(0,1));
		panelLwr.setLayout(new GridLayout(0,1));
		panelButts.setLayout(new GridLayout(0,1));
		panelAll.setBorder(BorderFactory.createEmptyBorder(5,30,0,30));
		panelButts.setBorder(BorderFactory.createEmptyBorder(0,3,120,3));	// Add the extra 120
		final ListSelectionListener selectListener=new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				// Skips events fired while the selection is adjusting and the null selection left
				// when updateList clears the model.
				if (!e.getValueIsAdjusting()&&jlstFiles.getSelectedValue()!=null){
					selectedFileName=jlstFiles.getSelectedValue().toString();
					txtArea.setText(ModelFiler.loadDescription(selectedFileName));
					buttonLoad.setText("<html>Load <font color=#204590> "+selectedFileName);
					buttonLoad.setEnabled(true);
				}
			}
		};
		jlstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jlstFiles.addListSelectionListener(selectListener);
		jlstFiles.addKeyListener(keyListenerDelete);
		if(Core.font!=null)jlstFiles.setFont(Core.font);
		// Shows the description of the initial file before the list is built.
		txtArea.setText(ModelFiler.loadDescription(selectedFileName));
		jlstFiles.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (e.getClickCount()==2&&jlstFiles.getSelectedValue()!=null){
					ModelFiler.load(selectedFileName);
					Core.instructor.iSituation.iLoad.setModelIsloadedFromSituFile(false);
					Core.instructor.iModel.iSaveModel.setSelectedFileName(selectedFileName);
					updateList();
					buttonLoad.setText("Reload");
				}
			}
		});
		scrollPane.addComponentListener(new ComponentListener(){
			@Override
			public void componentHidden(final ComponentEvent e) {}
			@Override
			public void componentMoved(final ComponentEvent e) {}
			@Override
			public void componentResized(final ComponentEvent e) {}
			@Override
			public void componentShown(final ComponentEvent e) {Preferences.setInstructorPage(2,1);}
		});
		updateList();
	}

	/**
	 * Lists the sorted names from Models that do not start with '.', end in ".model", and are at
	 * most 64 characters long. Unlike the layout page, no entry is always present, so the list can
	 * be empty.
	 */
	synchronized void updateList(){
		listmodel.clear();
		// File.list() returns null if the Models folder is missing, and an empty listing is
		// used then.
		entries=new File("Models").list();
		if (entries==null)entries=new String[0];
		Arrays.sort(entries);
		for (int i=0;i<entries.length;i++)
			if (entries[i].charAt(0)!='.'&&entries[i].length()>5&&entries[i].endsWith(".model")&&entries[i].length()<=64)listmodel.addElement(entries[i]);
		// With an empty list, setSelectedIndex(0) does nothing and get(0) throws
		// ArrayIndexOutOfBoundsException, which is caught here. selectedFileName then stays as it
		// was, and the label step below still runs.
		try{
			final int len=listmodel.getSize();
			boolean found=false;
			for (int i=0;i<len&&!found;i++)
				if (listmodel.get(i).toString().equals(selectedFileName)){
					jlstFiles.setSelectedIndex(i);
					found=true;
				}
			if (!found){
				jlstFiles.setSelectedIndex(0);
				selectedFileName=listmodel.get(0).toString();
				return;
			}
		}catch (final ArrayIndexOutOfBoundsException e){}
		// Before a session has started, the label keeps its initial text.
		if (Core.sessionStartTime>0)labelLastLoaded.setText("<html><small><font color=#204590> Last loaded: <font color=#002060> "+(Core.instructor.iSituation.iLoad.getModelIsloadedFromSituFile()?"None - Model embedded in last loaded situation file":selectedFileName));
	}

	void setSelectedFileName(final String s){
		// The name is made safe with Expression.getSafeFileName before the list is rebuilt and
		// searched for it.
		selectedFileName=Expression.getSafeFileName(s.toString());
		updateList();
	}

}
