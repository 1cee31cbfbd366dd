/*
 * A Swing front end that connects to a database over JDBC, lists its tables per schema, and runs a
 * template-based code generator for one table or for every listed table. The constructor collects
 * connection parameters with DlgLogin, builds the widgets and starts SubThread task 1.
 * threadStatus(1) then creates the shared TDBTableCollection and fills the user combo, whose
 * selection fills the table list. Picking a table loads its alias, template parameters,
 * relationship grids and field grid; edits in these grids are written back to the shared TDBTable
 * objects through table model listeners. Start launches task 3, which writes the files and shows
 * each one in a syntax-highlighted tab.
 */
package com.evveza.tools;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.tokenmarker.JavaTokenMarker;
import org.syntax.jedit.SyntaxDocument;
import com.evveza.util.OrderedMap;
import com.evveza.util.TGlob;
import com.evveza.util.codegen.AvailableTemplateMap;
import com.evveza.util.codegen.CodeGenerator;
import com.evveza.util.codegen.CodeGeneratorFactory;
import com.evveza.util.codegen.ParamHolder;
import com.evveza.util.db.AssociatedTable;
import com.evveza.util.db.AssociatedTableCollection;
import com.evveza.util.db.TDBField;
import com.evveza.util.db.TDBFieldCollection;
import com.evveza.util.db.TDBQuery;
import com.evveza.util.db.TDBTable;
import com.evveza.util.db.TDBTableCollection;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Generator Tool
 */
public class MainFrame extends JFrame 
{
	/**
	 * The single connection shared by the query tool, the table collection and the code generator;
	 * establishConnection replaces it.
	 */
	Connection dbConn;
	/**
	 * Set only after threadStatus(1) has filled the user list. Until then
	 * cmbUserName_actionPerformed refreshes the table list on the calling thread rather than
	 * through a sub thread.
	 */
	boolean completelyLoaded = false;
	boolean connectionEstablished = false;
	/**
	 * Holds the driver class, URL, user and password at indexes 0 to 3. It is filled in place by
	 * DlgLogin and passed unchanged to every ParamHolder.
	 */
	String[] connectionParams = new String[4];

	/**
	 * Header texts for the four field grid columns, applied by formatFieldsTable to each new grid.
	 */
	protected final String FIELD_NAME = "Field Name";
	protected final String FIELD_ALIAS = "Field Alias";
	protected final String INCLUDE_SELECT = "Include in SELECT";
	protected final String INCLUDE_INSERT = "Include in INSERT";

	/**
	 * Key of the shared TDBTableCollection instance and of the parent and dependent association
	 * collections read and written by this frame.
	 */
	public final String COLLECTION_NAME = "FirstCollection";

	/**
	 * Column indexes of the fields grid
	 */
	protected final int FIELD_NAME_INDEX = 0;
	/**
	 * These must match the column order of the 4-column EasyTable grids. onFieldChanged treats
	 * every column from INCLUDE_SELECT_INDEX onward as a Boolean.
	 */
	protected final int FIELD_ALIAS_INDEX = 1;
	protected final int INCLUDE_SELECT_INDEX = 2;
	protected final int INCLUDE_INSERT_INDEX = 3;

	/**
	 * Gates onFieldChanged so that rows written by code into grdFields are not copied back into
	 * the TDBField objects.
	 */
	boolean trackChanges;
	/**
	 * Same gate for the relationship grids, cleared while the fill methods write their rows.
	 */
	boolean trackRelationChanges = false;

	/**
	 * Backing Vector of cmbUserName; threadStatus rewrites it directly with "<All Users>" first.
	 */
	Vector lstData = new Vector();
	/**
	 * Stays null until the first successful connection. getSelectedTable and refreshTableList
	 * dereference it.
	 */
	TDBTableCollection tableCollection = null;
	/**
	 * Model behind lstTables, rebuilt by refreshTableList.
	 */
	DefaultListModel tableNamesModel;
	DefaultListModel associatedParentsModel;
	DefaultListModel associatedDependentsModel;

	JMenuBar menuBar1 = new JMenuBar();
	JMenu menuFile = new JMenu();
	JMenuItem menuFileExit = new JMenuItem();
	JMenu menuHelp = new JMenu();
	JMenuItem menuHelpAbout = new JMenuItem();
	JLabel statusBar = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel pnlLeft = new JPanel();
	JPanel pnlPrimaryInfo = new JPanel();
	JPanel pnlRelationships = new JPanel();
	JPanel pnlRight = new JPanel();
	JPanel pnlBottom = new JPanel();
	JPanel pnlTableFields = new JPanel();
	JPanel pnlCode = new JPanel();
	JPanel pnlControls = new JPanel();
	JPanel pnlMain = new JPanel();
	JSplitPane splLeftRight = new JSplitPane();
	JSplitPane splTopBottom = new JSplitPane();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel pnlTop = new JPanel();
	JLabel lblUser = new JLabel();
	/**
	 * Shares lstData, so changes to the Vector show up in the combo.
	 */
	JComboBox cmbUserName = new JComboBox(lstData);
	ButtonGroup bGroup1 = new ButtonGroup();
	ButtonGroup bGroup2 = new ButtonGroup();
	JList lstTables;
	JScrollPane scrTables = new JScrollPane();
	JButton btnStart = new JButton();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel pnlButtons = new JPanel();
	JPanel pnlForTabs = new JPanel();
	JTabbedPane tabMain = new JTabbedPane();
	JPanel pnlAdditionalInfo = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JLabel jLabel2 = new JLabel();
	JTextField txtCompanyName = new JTextField();
	JLabel jLabel3 = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea txtHeaderComments = new JTextArea();
	JLabel jLabel4 = new JLabel();
	JScrollPane scrDependents = new JScrollPane();
	JLabel jLabel5 = new JLabel();
	JScrollPane scrParents = new JScrollPane();
	JCheckBox chkIncludeRelationships = new JCheckBox();
	JPanel pnlBody = new JPanel();
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	BorderLayout borderLayout5 = new BorderLayout();
	JPanel pnlTables = new JPanel();
	JPanel pnlQueries = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	BorderLayout borderLayout7 = new BorderLayout();
	JScrollPane jScrollPane4 = new JScrollPane();
	JList jList1 = new JList();
	JMenuItem menuNewQuery = new JMenuItem();
	JCheckBox chkSchema = new JCheckBox();
	BorderLayout borderLayout8 = new BorderLayout();
	JTabbedPane tbCode = new JTabbedPane();
	BorderLayout borderLayout9 = new BorderLayout();
	JMenuItem menuReestablish = new JMenuItem();
	BorderLayout borderLayout10 = new BorderLayout();
	JPanel pnlTopField = new JPanel();
	JScrollPane jScrollPane5 = new JScrollPane();
	ButtonGroup btnGroupFields = new ButtonGroup();
	JRadioButton rdbAllFields = new JRadioButton();
	JRadioButton rdbSelectFields = new JRadioButton();
	/**
	 * Replaced by a new instance in createFieldsGrid whenever the row count changes. The listener
	 * and headers must therefore be set again, which formatFieldsTable does.
	 */
	EasyTable grdFields = new EasyTable(0,4);
	BorderLayout borderLayout11 = new BorderLayout();
	/**
	 * Shared listener instances attached to every new grid model. They route edits to
	 * onFieldChanged and onRelationChanged.
	 */
	TableModelListener fieldListner = new TableModelListener() 
		{public void tableChanged(TableModelEvent tme) {onFieldChanged(tme);}};
	TableModelListener relationGridListner = new TableModelListener()
		{public void tableChanged(TableModelEvent tme) {onRelationChanged(tme);}};
	JCheckBox chkAllTables = new JCheckBox();
	JPanel pnlCommon = new JPanel();
	JLabel lblPackageName = new JLabel();
	JTextField txtOutputDir = new JTextField();
	JLabel lblOutDir = new JLabel();
	JTextField txtPackageName = new JTextField();
	BorderLayout borderLayout12 = new BorderLayout();
	JPanel pnlSpecificParams = new JPanel();
	JScrollPane scrSpecificParams = new JScrollPane();
	BorderLayout borderLayout13 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	/**
	 * Lists display names; AvailableTemplateMap turns the selected name into the generator class
	 * name.
	 */
	JComboBox cmbTemplates = new JComboBox(AvailableTemplateMap.getTemplateNames());
	/**
	 * Rebuilt by loadSpecificParams. generateCode reads whatever values the current grid holds.
	 */
	SpecificParamTable grdSpecificParams = new SpecificParamTable();
	JLabel jLabel6 = new JLabel();
	JTextField txtTableNameAlias = new JTextField();
	protected JPanel pnlRelationGrids = new JPanel();
	protected JPanel jPanel3 = new JPanel();
	protected BorderLayout borderLayout14 = new BorderLayout();
	protected JPanel pnlParentRelations = new JPanel();
	protected BorderLayout borderLayout15 = new BorderLayout();
	protected JPanel pnlChildrenRelations = new JPanel();
	protected BorderLayout borderLayout16 = new BorderLayout();
	protected GridLayout gridLayout1 = new GridLayout(2,1);
	/**
	 * Replaced by formatRelationGrids each time the relationships are shown.
	 */
	protected AssociatedJTable grdDependents = new AssociatedJTable();
	protected AssociatedJTable grdParents = new AssociatedJTable();
	JToolBar tlbMain = new JToolBar();
	JButton btnExit = new JButton();

	/**
	 * runs the generic query tool.
	 */
	private void runNewQuery()
	{
		// The dialog fills the three-element array; only values[1] is used below.
		QueryFrame dlg = new QueryFrame("SQL Query");
		dlg.pack();
		TGlob.centerForm(dlg, this);
		String[] values = new String[3];
		
		// The query runs only when doModal returns true.
		if (dlg.doModal(values))
		{
			try
			{
				// values[1] from the dialog is run as the SQL text. Failures are shown.
				TDBQuery query = new TDBQuery(dbConn, values[1], TDBQuery.QT_SQLSTRING);
				query.run();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				TGlob.showErrorW(this, ex.getMessage());
			}
		}
	}//runNewQuery

	 /**
	  * Empties both association collections of the selected table and shows empty grids. If
	  * nothing is selected, getSelectedTable has already shown its error and nothing changes.
	  */
	 private void clearRelationships()
	{
		TDBTable table = getSelectedTable();
		if (table == null) return;
		table.clearAssociatedDependents();
		table.clearAssociatedParents();
		formatRelationGrids(false, 0);
		formatRelationGrids(true, 0);
	}//clearRelationships

	 /**
	  * Adds one tab per generated file, titled with the file's simple name and filled with the
	  * file read back from disk. Existing tabs are kept, so each generation appends more tabs.
	  */
	 private void showGeneratedCode(ParamHolder pHolder)
	{
		Enumeration generatedFileNames =  pHolder.getGeneratedFileNames();
		while(generatedFileNames.hasMoreElements())
		{	
			String fileName = (String)generatedFileNames.nextElement();
			File file = new File(fileName);
			JEditTextArea txtCode = new JEditTextArea();
			txtCode.setDocument(new SyntaxDocument());
			txtCode.setTokenMarker(new JavaTokenMarker());
			JPanel pnlCode = new JPanel();
			pnlCode.setLayout(new BorderLayout());
			pnlCode.add(txtCode, BorderLayout.CENTER);
			tbCode.add(file.getName(), pnlCode);
			// The painter is configured after the area is placed in its tab. End-of-line markers
			// and current-line highlighting are turned off for the read-only display.
			txtCode.getPainter().setEOLMarkersPainted(false);
			txtCode.getPainter().setLineHighlightEnabled(false);
			txtCode.setText(TGlob.getFileContents(file));
			txtCode.setFirstLine(1);
			// The new tab is the last one, so its index is the tab count minus one.
			tbCode.setIconAt(tbCode.getTabCount()-1, new ImageIcon(ClassLoader.getSystemResource("images/GeneratedCode.gif")));
		}
	}//showGeneratedCode


	/**
	 * Builds a fresh grid with rowCount rows and attaches the relation listener. A count of 0
	 * gives an empty grid, which is how callers clear a grid.
	 */
	void formatRelationGrids(boolean isParent, int rowCount)
	{
		if (isParent)
		{
		grdParents = new AssociatedJTable(rowCount);
		// A viewport holds a single view, so adding the new grid replaces the one shown before.
		scrParents.getViewport().add(grdParents, null);
		grdParents.getModel().addTableModelListener(relationGridListner);
		}
		else
		{
		grdDependents = new AssociatedJTable(rowCount);
		scrDependents.getViewport().add(grdDependents, null);
		grdDependents.getModel().addTableModelListener(relationGridListner);
		}
	}//formatRelationGrids

	/**
	 * Prepares the current grdFields and must run after every new grid is created.
	 */
	void formatFieldsTable()
	{
		// Without this listener, edits in a newly created grid would never reach the TDBField
		// objects.
		grdFields.getModel().addTableModelListener(fieldListner);
		// Columns are looked up by their default model names and then relabelled. The lookup
		// therefore has to happen before any header is renamed.
		grdFields.getColumn(grdFields.getColumnName(FIELD_NAME_INDEX)).setHeaderValue(FIELD_NAME);
		grdFields.getColumn(grdFields.getColumnName(FIELD_ALIAS_INDEX)).setHeaderValue(FIELD_ALIAS);
		grdFields.getColumn(grdFields.getColumnName(INCLUDE_SELECT_INDEX)).setHeaderValue(INCLUDE_SELECT);
		grdFields.getColumn(grdFields.getColumnName(INCLUDE_INSERT_INDEX)).setHeaderValue(INCLUDE_INSERT);
	}//formatFieldsTable

	/**
	 * Tab indexes 0 to 3 follow the order in which initComponents adds the tabs. setIconAt throws
	 * for an index that does not exist yet, so this must run after those tabs are added.
	 */
	private void initIcons()
	{
		setIconImage(new ImageIcon(ClassLoader.getSystemResource("images/AppIcon.gif")).getImage());
		tabMain.setIconAt(0, new ImageIcon(ClassLoader.getSystemResource("images/AddTable.gif")));
		tabMain.setIconAt(1, new ImageIcon(ClassLoader.getSystemResource("images/TableFields.gif")));
		tabMain.setIconAt(2, new ImageIcon(ClassLoader.getSystemResource("images/Relationships.gif")));
		tabMain.setIconAt(3, new ImageIcon(ClassLoader.getSystemResource("images/AdditionalInfo.gif")));

		btnStart.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Generate.gif")));
		btnExit.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Exit.gif")));
		
		// The toolbar goes in the north slot; the split pane and the status bar fill the center
		// and south.
		getContentPane().add(tlbMain, BorderLayout.NORTH);
	}//initIcons


	/**
	 * Loads the JDBC driver and opens the database connection
	 * with the current connection parameters.
	 */
	public boolean establishConnection()
	{
		try
		{
			// connectionParams holds the driver class, URL, user and password at indexes 0 to 3.
			// Loading the driver class lets DriverManager find it. On any failure the error is
			// logged and shown in the status bar, false is returned and connectionEstablished is
			// false.
			Class.forName(connectionParams[0]);
			// If getConnection throws, the assignment to dbConn never happens, so the old
			// connection stays in dbConn and open. It is closed only after a new one is obtained.
			Connection previous = dbConn;
			dbConn = DriverManager.getConnection(
							connectionParams[1],
							connectionParams[2],
							connectionParams[3]);
			// The new connection replaces the previous one, which is closed
			if (previous != null) try {previous.close();} catch (SQLException se) {}
			// threadStatus(1) reads this flag to decide whether to rebuild the table collection.
			connectionEstablished = true;
			return(true);
		}//try
		catch (SQLException se)
		{
			// A refused login or bad URL arrives here as SQLException; a missing driver class
			// arrives in the general catch below.
			Logger.log(50000, this, se.getMessage(), se);
			connectionEstablished = false;
			statusBar.setText(se.getMessage());
			return(false);
		}
		catch (Exception s)
		{
			Logger.log(50000, this, s.getMessage(), s);
			connectionEstablished = false;
			statusBar.setText(s.getMessage());
			return(false);
		}
	}//establishConnection


	/**
	 * fillDependentRelationships
	 * fills the dependent relationship grid
	 */
	public void fillDependentRelationships()
	{
		// Each dependent becomes one row: column 0 is the join text and column 1 is the child
		// table's alias. For example, foreign key ORDERS.CUST_ID to key CUSTOMERS.ID gives
		// "ORDERS.CUST_ID == CUSTOMERS.ID".
		TDBTable table = getSelectedTable();
		if (table == null) return;

		AssociatedTableCollection dependents = table.getAssociatedDependents(COLLECTION_NAME);
		associatedDependentsModel.removeAllElements();
		// With no dependents the grid is emptied and the tracking flag is left as it was.
		if (dependents.getCount() < 1)
		{
			formatRelationGrids(false, 0);
			return;
		}

		// The setValueAt calls below fire model events; with tracking off, those events are not
		// taken as alias edits.
		trackRelationChanges = false;
		formatRelationGrids(false, dependents.getCount());
		// The count check above guarantees at least one entry, so the do-while can read the
		// current entry before calling next().
		dependents.first();
		int curRow = 0;
		do 
		{
			AssociatedTable aTable = dependents.getData();
			String relation =  aTable.getFkTableName() + "." + aTable.getFkTableColumnName() + " == "
					+ aTable.getPkTableName() + "." + aTable.getPkTableColumnName();
			grdDependents.setValueAt(relation, curRow, 0);
			// Column 1 is the editable alias that onRelationChanged writes back to the child table
			// object.
			grdDependents.setValueAt(aTable.getAssociatedChildObject().getTableNameAlias(), curRow, 1);
			curRow++;
		} while (dependents.next());
		trackRelationChanges = true;
	}//fillDependentRelationships

	/**
	 * Rebuilds the field grid from the selected table according to the radio buttons, and records
	 * the chosen mode on the table with setPickFields.
	 */
	private void refreshFieldsGrid()
	{

		// Cleared before the early returns, so on those paths grid edits stay ignored until a
		// later fill completes.
		trackChanges = false;
		TDBTable table = getSelectedTable();
		if (table == null) return;

		// All-fields mode resets every field to be both selected and inserted, discarding earlier
		// ticks, and shows an empty grid.
		if (!rdbSelectFields.isSelected())
		{
			rdbAllFields.setSelected(true);
			// All fields are generated again, whatever was ticked while picking fields
			table.setPickFields(false);
			TDBFieldCollection allFields = table.getFields();
			for (int i = 0; i < allFields.getCount(); i++)
			{
				TDBField field;
				// A field whose lookup fails is skipped; the remaining fields are still reset.
				try	{field = allFields.getByIndex(i);}
				catch(TIndusException ie){ie.printStackTrace();continue;}
				field.setIncludeInSelect(true);
				field.setIncludeInInsert(true);
			}//for
			createFieldsGrid(0);
			return;
		}

		// Pick mode fetches the columns and lists them one row each, so they can be edited.
		table.setPickFields(true);
		try
		{
			TGlob.hourGlass(this, true);
			table.fetchFields(false);
			TGlob.hourGlass(this, false);
		}

		catch (Exception e){e.printStackTrace();TGlob.hourGlass(this, false);return;}
		TDBFieldCollection fields = table.getFields();
		// Rows are written in cursor order starting at the first field, because onFieldChanged
		// maps a grid row back to the field through getByIndex with the same number.
		fields.first();
		createFieldsGrid(fields.getCount());
		int row = 0;
		try
		{
			for (int i = 0; i < fields.getCount(); i++)
			{
				TDBField field = fields.getData();
				grdFields.setValueAt(field.getColumnName(), row, FIELD_NAME_INDEX);
				grdFields.setValueAt(field.getColumnAlias(), row, FIELD_ALIAS_INDEX);
				// Stored as Boolean objects because onFieldChanged casts these two columns to
				// Boolean.
				grdFields.setValueAt((field.getIncludeInSelect() ? Boolean.TRUE : Boolean.FALSE), row, INCLUDE_SELECT_INDEX);
				grdFields.setValueAt((field.getIncludeInInsert() ? Boolean.TRUE : Boolean.FALSE), row++, INCLUDE_INSERT_INDEX);
				fields.next();
			}//for
		}
		catch (TIndusException ie)
		{
			// An exception stops the fill, leaving the remaining rows empty, and tracking is
			// turned on anyway.
			Logger.log(40000, this, ie.getMessage(), ie);
		}

		trackChanges = true;
	}//refreshFieldsGrid

	/**
	 * fillParentRelationships
	 * fills the parent relationship grid
	 */
	public void fillParentRelationships()
	{
		// Mirror of fillDependentRelationships. Rows come from the parent collection and column 1
		// holds the parent table's alias.
		TDBTable table = getSelectedTable();
		if (table == null) return;

		AssociatedTableCollection parents = table.getAssociatedParents(COLLECTION_NAME);
		associatedParentsModel.removeAllElements();
		if (parents.getCount() < 1)
		{
			formatRelationGrids(true, 0);
			return;
		}

		trackRelationChanges = false;
		formatRelationGrids(true, parents.getCount());
		parents.first();
		int curRow = 0;
		do
		{
			AssociatedTable aTable = parents.getData();
			String relation =  aTable.getFkTableName() + "." + aTable.getFkTableColumnName() + " == "
					+ aTable.getPkTableName() + "." + aTable.getPkTableColumnName();
			grdParents.setValueAt(relation, curRow, 0);
			grdParents.setValueAt(aTable.getAssociatedParentObject().getTableNameAlias(), curRow, 1);
			curRow++;
		} while (parents.next());
		trackRelationChanges = true;
	}//fillParentRelationships


	 /**
	  * With "all tables" checked, each list row is selected in turn. The selection fires
	  * lstTables_valueChanged, which reloads that table's alias, template parameters and details
	  * before generateCode runs for it.
	  */
	 public void generateCodeInAnotherThread()
	{
		if (!chkAllTables.isSelected())
			generateCode();
		else
		{
			for (int i = 0; i < lstTables.getModel().getSize(); i++)
			{
				lstTables.setSelectedIndex(i);
				generateCode();
			}//for
		}
	}//generateCodeInAnotherThread


	/**
	 * reloads the template specific parameters for the selected table
	 */
	 private void loadSpecificParams()
	{
		// Asks the chosen template for its parameter names and default values, fills in the table
		// name, and shows them in a new grid.
		TDBTable selectedTable = getSelectedTable();
		if (selectedTable == null) return;

		String selectedTemplate = (String)cmbTemplates.getSelectedItem();
		// The generator is built without a connection because it is used here only to read
		// parameter defaults.
		CodeGenerator codeGenerator = CodeGeneratorFactory.createGenerator(AvailableTemplateMap.getTemplateClassName(selectedTemplate), null);
		// Reads the alias text present in the field at the time of the call.
		// lstTables_valueChanged puts the new table's alias into that field before calling this
		// method.
		OrderedMap nameValuePairs = codeGenerator.getSpecificParams(txtTableNameAlias.getText());
		// Defaults containing %TABLENAME% are filled with the selected table's name.
		substituteTableName(nameValuePairs, selectedTable);
		// The new grid replaces the old one in the viewport, so values typed in the old grid are
		// dropped.
		grdSpecificParams = new SpecificParamTable(nameValuePairs);
		scrSpecificParams.getViewport().add(grdSpecificParams, null);
		codeGenerator = null;
	}//loadSpecificParams



	/**
	 * generates code for the selected table with the selected template
	 * and shows the generated files
	 */
	 private void generateCode()
	{
		// Checks the selection and the template, makes sure the table has primary keys, forces key
		// fields into SELECT, then bundles the UI settings into a ParamHolder for the generator.
		try
		{
			TDBTable table = getSelectedTable();
			if (table == null)
			{
				Logger.log(40000, this, "Table object is null");
				return;
			}

			if (table.getFields() == null)
			{
				Logger.log(40000, this, "Table.fields object is null");
				return;
			}

			// The generator gets the live connection, unlike the one made in loadSpecificParams.
			CodeGenerator cg = CodeGeneratorFactory.createGenerator(AvailableTemplateMap.getTemplateClassName((String)cmbTemplates.getSelectedItem()), dbConn);
			if (cg == null)
			{
				TGlob.showErrorW(this, "Invalid template object. Cannot continue");
				return;
			}

			//fetch the column information from the db
			table.fetchFields(false);
			//check if the table has any primary key fields
			Vector v = table.getPrimaryKeys();
			// With no primary keys the user chooses fields in SelectTables. If doModal returns
			// false, generation stops without output.
			if (v.size() == 0)
			{
				//if no Primary keys are defined, prompt the user for
				//entries.
				SelectTables dlg = new SelectTables(this, "Select fields", true);
				TGlob.centerForm(dlg, this);
				if (!dlg.doModal(table)) 
					return;
			}

			// Runs after the key check so that keys chosen in the dialog are also forced into
			// SELECT.
			checkPrimaryKeyFields(table);

			// Takes the values currently shown in the template parameter grid, including the
			// user's edits.
			HashMap templateSpecificValues = grdSpecificParams.getData();
			// Fields from the Primary Info and Additional Info tabs and the connection parameters
			// go to the generator through this holder.
			ParamHolder pHolder =
							new ParamHolder(
											txtOutputDir.getText(),
											txtPackageName.getText(),
											table,
											txtCompanyName.getText(),
											txtHeaderComments.getText(),
											chkSchema.isSelected(),
											chkIncludeRelationships.isSelected(),
											templateSpecificValues,
											COLLECTION_NAME,
											connectionParams);
			// The generator records the names of the files it writes in the holder;
			// showGeneratedCode then reads those files back.
			cg.generateCode(pHolder);
			showGeneratedCode(pHolder);
		}//try
		catch (TIndusException ie)
		{
			// Generation errors are only logged; the user sees no message, and the other tables in
			// an all-tables run are still processed.
			Logger.log(40000, this, ie.getMessage(), ie);
		}
		catch (IOException ioe)
		{
			Logger.log(40000, this, ioe.getMessage(), ioe);
		}
		catch (SQLException se)
		{
			Logger.log(40000, this, se.getMessage(), se);
		}
	}//generateCode


	/**
	 * Returns the table selected in the list, or null
	 * (after showing an error) when no table is selected.
	 */
	private TDBTable getSelectedTable()
	{
		// With no selected row, the error dialog is shown on every call, including calls from
		// listeners. A failed lookup returns null without a dialog.
		String tableName = (String)lstTables.getSelectedValue();
		String schema = (String)cmbUserName.getSelectedItem();
		if ((tableName == null) || (tableName.trim().length() == 0))
		{
			TGlob.showErrorW(this, "Please select a table from the list before clicking this button");
			return(null);
		}
		// "<All Users>" is turned into an empty schema for the lookup in the collection.
		if (schema.equalsIgnoreCase("<All Users>")) schema = "";
		TDBTable table = null;
		try
		{
			table = tableCollection.fetchByTableName(schema, tableName);
		}
		catch (TIndusException ie)
		{
			ie.printStackTrace();
		}
		return (table);
	}//getSelectedTable


	/**
	 * Reconnects with edited parameters. Cancelling the dialog keeps the current connection, and a
	 * successful reconnect rebuilds the table collection in threadStatus(1).
	 */
	private void reestablishConnection()
	{
		DlgLogin dlg = new DlgLogin(this, "DB connection parameters", true);
		TGlob.centerForm(dlg, null);
		if (!dlg.doModal(connectionParams)) return;
		TGlob.hourGlass(this, true);
		statusBar.setText("Establishing connection to the database...");
		new SubThread(this, 1);
	}//reestablishConnection

	/**
	 * Synchronized on the frame so two refreshes cannot interleave their clearing and refilling of
	 * tableNamesModel.
	 */
	public synchronized void refreshTableList()
	{
		String schema = (String)cmbUserName.getSelectedItem();
		try
		{
		// If the driver reports no schema term, null is passed, meaning no schema filter.
		// Otherwise null, "<All Users>" or an empty entry becomes the "%" wildcard; a named user
		// is passed as given.
		if (dbConn.getMetaData().getSchemaTerm().length() > 0)
		{
			if ((schema == null) || (schema.equals("<All Users>")) || (schema.equals(""))) schema = "%";
		}//if
		else
			schema = null;
		}
		catch (SQLException se)
		{
			// If the metadata call fails, the combo value is used unchanged as the schema.
			Logger.log(40000, this, se.getMessage(), se);
		}
		try
		{
			tableCollection.fetchTables(schema);

			tableNamesModel.removeAllElements();
			// The do-while reads the current element before advancing, so it relies on fetchTables
			// leaving the cursor on the first table. The collection also holds the tables fetched
			// for other schemas, so only the chosen schema's tables are listed. Afterwards the
			// cursor is rewound so later readers of tableCollection start at the first entry.
			do
			{
				TDBTable table = tableCollection.getData();
				// For example, choosing user SCOTT lists only tables whose schema equals SCOTT,
				// ignoring case. "%" or null lists every table in the collection.
				if ((schema == null) || schema.equals("%") || schema.equalsIgnoreCase(table.getTableSchema()))
					tableNamesModel.addElement(table.getTableName());
			} while (tableCollection.next());
			// getSelectedTable and other readers of the collection then start from the first
			// table.
			tableCollection.first();
			Logger.log(10000, this, "Total tables = " + tableNamesModel.size());
		}//try
		catch (SQLException se)
		{
			Logger.log(40000, this, se.getMessage(), se);
			se.printStackTrace();
		}
		catch (TIndusException ie)
		{
			Logger.log(40000, this, ie.getMessage(), ie);
			ie.printStackTrace();
		}
	}//refreshTableList


	/**
	 * Task 2 does the refresh off the event thread; threadStatus(2) then repaints the list.
	 */
	public void refreshTableListIn2ndThread()
	{
		new SubThread(this, 2);
	}//refreshTableListIn2ndThread


	/**
	 * For example, a key field ID with SELECT unticked gets a message and is ticked again. A
	 * non-key field with SELECT unticked has its INSERT turned off too, because a field left out
	 * of SELECT cannot be inserted.
	 */
	private void checkPrimaryKeyFields(TDBTable table)
	{
		//every PK field that is left out of the select
		//is reported to the user and put back
		//into the select clause
		TDBFieldCollection fields = table.getFields();
		for (int i = 0; i < fields.getCount(); i++)
		{
			TDBField field;
			try	{field = fields.getByIndex(i);}
			catch(TIndusException ie){ie.printStackTrace();continue;}
			if (field.isPK() && (!field.getIncludeInSelect()))
			{
				TGlob.showMsgW(this, field.getColumnName() + " is part of primary key, which cannot be ignored in the SELECT statement");
				field.setIncludeInSelect(true);
			}
			//turn off inserts if the select
			//is turned off
			if (!field.getIncludeInSelect())
				field.setIncludeInInsert(false);
		}//for
	}//checkPrimaryKeyFields


	/**
	 * Each value is taken as a String. For example, "%TABLENAME%Bean" for table ORDERS becomes
	 * "ORDERSBean".
	 */
	private void substituteTableName(OrderedMap nameValuePairs, TDBTable table)
	{
		for (int i = 0; i < nameValuePairs.size(); i++)
		{
			String value = (String)nameValuePairs.getValueByIndex(i);
			nameValuePairs.replace(i, TGlob.replaceStr(value, "%TABLENAME%", table.getTableName()));
		}
	}//substituteTableName

	/**
	 * Restores the table's own settings when it is selected. The relationship check box follows
	 * whether any associations exist, and the field mode follows the table's pick flag, so each
	 * table keeps its own choice.
	 */
	private void refreshTableDetails()
	{
		TDBTable table = getSelectedTable();
		// Called from lstTables_valueChanged only after that handler has resolved the selection to
		// a table.
		if (table.areDependentsPresent() || table.areParentsPresent())
		{
			chkIncludeRelationships.setSelected(true);
			fillParentRelationships();
			fillDependentRelationships();
		}
		else
		{
			chkIncludeRelationships.setSelected(false);
			formatRelationGrids(true, 0);
			formatRelationGrids(false, 0);
		}
		if (table.getPickFields())
		{
			// In pick mode the grid is refilled from the table's current field flags.
			rdbSelectFields.setSelected(true);
			refreshFieldsGrid();
		}
		else
		{
			rdbAllFields.setSelected(true);
			createFieldsGrid(0);
		}
	}//refreshTableDetails

	/**
	 * Builds a grid with rowCount rows, shows it in place of the old one, and reattaches the
	 * listener and headers.
	 */
	private void createFieldsGrid(int rowCount)
	{
		grdFields = new EasyTable(rowCount, 4);
		jScrollPane5.getViewport().add(grdFields, null);
		formatFieldsTable();
	}//createFieldsGrid


	/**
	 * Called with the id of a sub thread task:
	 * 1 = connection, 2 = table refresh, 3 = code generation
	 */
	public void threadStatus(int taskID)
	{
		// Task 1 rebuilds the per-connection state only if establishConnection succeeded; the
		// hourglass is cleared either way.
		if (taskID == 1)
		{
			if (connectionEstablished)
			{
				statusBar.setText("Database connection established");
				// The named collection of an earlier connection holds that connection's tables
				if (tableCollection != null) TDBTableCollection.removeInstance(COLLECTION_NAME);
				tableCollection = TDBTableCollection.getInstance(COLLECTION_NAME, dbConn);
				try
				{
					// Each row's first column is a user name. The HashSet drops duplicates, and
					// its iteration order is unspecified, so the names after "<All Users>" are not
					// sorted.
					Vector v = tableCollection.getDBUsers();
					HashSet hSet = new HashSet(50, 50.0f);
					for (int i = 0; i < v.size(); i++)
					{
						String[] columns = (String[])v.elementAt(i);
						hSet.add(columns[0]);
					}//for
					lstData.removeAllElements();
					lstData.addElement("<All Users>");
					Iterator userIterator = hSet.iterator();
					while (userIterator.hasNext())
					{
						lstData.addElement(userIterator.next());
					}
					// Selecting an entry fires the combo box
					// action listener, which refreshes the table list.

					if (lstData.size() > 0)
						cmbUserName.setSelectedIndex(0);
					else
						refreshTableList();
					// Set only after the combo selection above, so the table refresh fired by that
					// selection runs on the current thread rather than through a sub thread.
					completelyLoaded = true;
				}
				catch (SQLException e)
				{
					Logger.log(40000, this, e.getMessage(), e);
					statusBar.setText(e.getMessage());
				}
			}
			TGlob.hourGlass(this, false);
		}//if
		else if (taskID == 2)
		{
			// The list model was changed by the worker, so the list is repainted when the task
			// ends.
			lstTables.repaint();
		}
		else if (taskID == 3)
		{
			// Generation has ended; restore the normal cursor set by btnStart_actionPerformed.
			TGlob.hourGlass(this, false);
		}
	}//threadStatus

	/**
	 * Copies an edited relationship cell back to the alias of the related table object. Grid rows
	 * follow the collection order used by the fill methods, so the event's first row doubles as
	 * the collection index.
	 */
	private void onRelationChanged(TableModelEvent tme)
	{
		if (!trackRelationChanges) 
			return;

		TDBTable curTable = getSelectedTable();
		if (curTable == null) 
			return;

		//get info on changed table
		if (tme.getSource() == grdDependents.getModel())
		{
			// The edited dependent row updates its child table's alias.
			curTable.getAssociatedDependents(COLLECTION_NAME).
				   getDataByIndex(tme.getFirstRow()).
					 getAssociatedChildObject().
					 setTableNameAlias((String)grdDependents.getValueAt(tme.getFirstRow(), tme.getColumn()));
		}
		else if (tme.getSource() == grdParents.getModel())
		{
			// The edited parent row updates its parent table's alias.
			curTable.getAssociatedParents(COLLECTION_NAME).
			   getDataByIndex(tme.getFirstRow()).
				 getAssociatedParentObject().
				 setTableNameAlias((String)grdParents.getValueAt(tme.getFirstRow(), tme.getColumn()));
		}
		else
		{
			// Reached only when the event's model belongs to neither relationship grid.
			System.err.println("ERROR: Inside MainFrame.updateRelationshipTable. changedTable object is invalid.");
		}
	}//onRelationChanged

	/**
	 * Copies one field grid edit back to the field at the same index. Alias edits set the column
	 * alias, the two check columns set the SELECT or INSERT flags, and the name column is ignored.
	 */
	private void onFieldChanged(TableModelEvent tme)
	{
		if (!trackChanges) return;

		TDBTable table = getSelectedTable();
		if (table == null) return;
		TDBField field;
		try	{field = table.getFields().getByIndex(tme.getFirstRow());}
		catch (TIndusException e){e.printStackTrace();return;}


		if (tme.getColumn() == FIELD_ALIAS_INDEX)
		{
			String alias = (String)grdFields.getValueAt(tme.getFirstRow(), tme.getColumn());
			field.setColumnAlias(alias);
		}
		else if (tme.getColumn() >= INCLUDE_SELECT_INDEX)
		{
			// The check columns hold Booleans because refreshFieldsGrid writes them that way.
			Boolean answer = (Boolean)grdFields.getValueAt(tme.getFirstRow(), tme.getColumn());
			if (tme.getColumn() == INCLUDE_SELECT_INDEX)
				field.setIncludeInSelect(answer);
			else if (tme.getColumn() == INCLUDE_INSERT_INDEX)
				field.setIncludeInInsert(answer);
		}
	}//onFieldChanged
	

	/**
	 * The constructor blocks in the login dialog and exits the program if it is cancelled.
	 */
	public static void main(String[] args)
	{
		new MainFrame().setVisible(true);
	}

	/**
	 * Prefills the connection parameters, asks for confirmation, and builds the UI before
	 * connecting. The worker's threadStatus callback depends on the widgets already existing.
	 */
	public MainFrame()
	{
		// Lets processWindowEvent receive window events, so closing the window ends the program.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			// Defaults that DlgLogin.doModal receives in the same array the connection later
			// reads.
			this.connectionParams[0] = "sun.jdbc.odbc.JdbcOdbcDriver";
			this.connectionParams[1] = "jdbc:odbc:SampleData";
			this.connectionParams[2] = "dbuser";
			this.connectionParams[3] = "YOUR_PASSWORD";

			//set debuglevel
			TGlob.debugLevel = 16;


			//Collect connection parameters
			DlgLogin dlg = new DlgLogin(this, "DB connection parameters", true);
			TGlob.centerForm(dlg, null);
			// Cancelling the dialog ends the program before any widget is built.
			if (!dlg.doModal(connectionParams))
				System.exit(0);


			// Must come before the worker starts so that threadStatus(1) finds the combo and list
			// models.
			initComponents();
			TGlob.hourGlass(this, true);
			statusBar.setText("Establishing connection to the database...");
			// Task 1 connects off the event thread; threadStatus(1) later clears the hourglass.
			new SubThread(this, 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


 /**
  * Wires menus, the split panes, the left table list, and the right tabs in the order Primary
  * Info, Fields, Relationships, Additional Info. The fixed-position panels use null layouts with
  * explicit bounds.
  */
 private void initComponents() throws Exception
	{
		getContentPane().setLayout(borderLayout1);
		setSize(new Dimension(601, 650));
		setTitle("DBArchitect Designer");
		statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
		statusBar.setText(" ");
		menuFile.setText("File");
		menuFileExit.setText("Exit");
		menuFileExit.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fileExit_actionPerformed(e);
			}
		});
		menuHelp.setText("Help");
		menuHelpAbout.setText("About");
		menuHelpAbout.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				helpAbout_actionPerformed(e);
			}
		});
		pnlLeft.setLayout(borderLayout2);
		pnlLeft.setPreferredSize(new Dimension(200, 64));
		lblUser.setText("User Name:");
		pnlTop.setBorder(BorderFactory.createEtchedBorder());
		pnlTop.setPreferredSize(new Dimension(195, 60));
		cmbUserName.setPreferredSize(new Dimension(185, 24));
		cmbUserName.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cmbUserName_actionPerformed(e);
			}
		});
		pnlPrimaryInfo.setLayout(borderLayout12);
		btnStart.setText("Start");
		btnStart.setBounds(new Rectangle(141, 313, 79, 27));
		btnStart.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnStart_actionPerformed(e);
			}
		});
		pnlRight.setLayout(borderLayout3);
		pnlForTabs.setLayout(borderLayout4);
		pnlButtons.setBorder(BorderFactory.createEtchedBorder());
		// With a null layout each child is placed by its setBounds rectangle.
		pnlAdditionalInfo.setLayout(null);
		jLabel2.setText("Company Name:");
		jLabel2.setBounds(new Rectangle(11, 18, 126, 17));
		txtCompanyName.setBounds(new Rectangle(145, 14, 207, 21));
		jLabel3.setToolTipText("");
		jLabel3.setText("Header Comments:");
		jLabel3.setBounds(new Rectangle(13, 50, 129, 17));
		jScrollPane1.setBounds(new Rectangle(13, 74, 336, 146));
		// Default header text handed to the generator as the header comment.
		StringBuffer comments = new StringBuffer(1024);
		comments.append("(C) Copyright 2000-2001  All rights reserved.\n");
		comments.append("The program is provided \"as is\" without any warranty express or\n");
		comments.append("implied, including the warranty of non-infringement and the implied\n");
		comments.append("warranties of merchantibility and fitness for a particular purpose.\n");
		comments.append("The company will not be liable for any damages suffered by you as a\n");
		comments.append("result of using the Program. In no event will the company be liable for\n");
		comments.append("any special, indirect or consequential damages or lost profits even if\n");
		comments.append("the company has been advised of the possibility of their occurrence.\n");
		comments.append("The company will not be liable for any third party claims against you.\n");
		txtHeaderComments.setText(comments.toString());
		txtHeaderComments.setFont(new Font("Monospaced", Font.PLAIN, 12));
		pnlRelationships.setLayout(borderLayout14);
		jLabel4.setToolTipText("");
		jLabel4.setText("Dependent Tables");
		jLabel5.setToolTipText("");
		jLabel5.setText("Parent Tables");
		chkIncludeRelationships.setText("Include relationship");
		chkIncludeRelationships.setToolTipText("");
		chkIncludeRelationships.setBounds(new Rectangle(10, 0, 136, 25));
		chkIncludeRelationships.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chkIncludeRelationships_actionPerformed(e);
			}
		});
		pnlBody.setLayout(borderLayout5);
		pnlTables.setLayout(borderLayout6);
		pnlQueries.setLayout(borderLayout7);

		menuNewQuery.setText("New Query");
		menuNewQuery.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				menuNewQuery_actionPerformed(e);
			}
		});
		menuFile.addSeparator();
		menuReestablish.setText("Reestablish Connection ...");
		menuReestablish.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				menuReestablish_actionPerformed(e);
			}
		});
		pnlTableFields.setLayout(borderLayout10);
		rdbAllFields.setSelected(true);
		rdbAllFields.setText("Include all fields in the table");
		// Both radio buttons share one handler, which reads which one is selected.
		rdbAllFields.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				rdbSelectFields_actionPerformed(e);
			}
		});
		rdbSelectFields.setText("I would like to select fields");
		rdbSelectFields.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				rdbSelectFields_actionPerformed(e);
			}
		});
		pnlTopField.setLayout(borderLayout11);
		chkAllTables.setPreferredSize(new Dimension(250, 25));
		chkAllTables.setText("Generate code for all tables");
		pnlCommon.setLayout(null);
		lblPackageName.setText("Package name:");
		lblPackageName.setBounds(new Rectangle(3, 32, 101, 17));
		txtOutputDir.setToolTipText("Location of the output files");
		// Default output directory passed to the generator.
		txtOutputDir.setText("d:\\temp\\java\\");
		txtOutputDir.setBounds(new Rectangle(113, 5, 243, 21));
		lblOutDir.setToolTipText("");
		lblOutDir.setText("Output directory:");
		lblOutDir.setBounds(new Rectangle(3, 4, 103, 17));
		txtPackageName.setToolTipText("Package name");
		txtPackageName.setBounds(new Rectangle(112, 31, 245, 21));
		pnlCommon.setMinimumSize(new Dimension(1, 1));
		pnlCommon.setPreferredSize(new Dimension(10, 125));
		pnlSpecificParams.setLayout(borderLayout13);
		jLabel1.setText("Code Template:");
		jLabel1.setBounds(new Rectangle(2, 93, 106, 17));
		cmbTemplates.setBounds(new Rectangle(112, 87, 245, 23));
		cmbTemplates.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cmbTemplates_actionPerformed(e);
			}
		});
		jLabel6.setText("Table name alias:");
		jLabel6.setBounds(new Rectangle(1, 61, 108, 17));
		txtTableNameAlias.setBounds(new Rectangle(112, 59, 245, 21));
		// The alias reaches the table object only when the field loses focus, not while typing.
		txtTableNameAlias.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				txtTableNameAlias_focusLost(e);
			}
		});
		pnlRelationGrids.setLayout(gridLayout1);
		jPanel3.setLayout(null);
		jPanel3.setPreferredSize(new Dimension(1, 25));
		pnlParentRelations.setLayout(borderLayout15);
		pnlChildrenRelations.setLayout(borderLayout16);
		btnExit.setToolTipText("Exit designer");
		btnExit.setText(" ");
		btnExit.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fileExit_actionPerformed(e);
			}
		});
		menuFile.add(menuReestablish);

		chkSchema.setSelected(true);
		chkSchema.setText("Include schema in queries");
		chkSchema.setHorizontalTextPosition(SwingConstants.LEADING);
		chkSchema.setBounds(new Rectangle(9, 242, 256, 25));
		pnlCode.setLayout(borderLayout9);
		menuFile.add(menuNewQuery);
		menuFile.add(menuFileExit);
		menuHelp.add(menuHelpAbout);
		menuBar1.add(menuFile);
		menuBar1.add(menuHelp);
		setJMenuBar(menuBar1);
		splLeftRight.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splTopBottom.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splLeftRight.add(pnlLeft, JSplitPane.LEFT);
		splLeftRight.add(pnlRight, JSplitPane.RIGHT);
		splTopBottom.add(splLeftRight, JSplitPane.TOP);
		splTopBottom.add(pnlCode, JSplitPane.BOTTOM);
		pnlCode.add(tbCode, BorderLayout.CENTER);

		pnlLeft.add(pnlTop, BorderLayout.NORTH);
		pnlTop.add(lblUser, null);
		pnlTop.add(cmbUserName, null);
		// The association models are created here because the fill methods clear them.
		tableNamesModel = new DefaultListModel();
		associatedParentsModel = new DefaultListModel();
		associatedDependentsModel = new DefaultListModel();
		// The list is built on tableNamesModel, which refreshTableList rewrites.
		lstTables = new JList(tableNamesModel);
		lstTables.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				lstTables_valueChanged(e);
			}
		});
		lstTables.setBorder(BorderFactory.createEtchedBorder());

		pnlLeft.add(pnlBody, BorderLayout.CENTER);
		pnlBody.add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.add(pnlTables, "Tables");
		jTabbedPane1.add(pnlQueries, "Queries");
		pnlQueries.add(jScrollPane4, BorderLayout.CENTER);
		jScrollPane4.getViewport().add(jList1, null);
		pnlTables.add(scrTables, BorderLayout.CENTER);
		scrTables.getViewport().add(lstTables, null);
		pnlRight.add(pnlButtons, BorderLayout.SOUTH);
		pnlButtons.add(chkAllTables, null);
		pnlRight.add(pnlForTabs, BorderLayout.CENTER);
		pnlForTabs.add(tabMain, BorderLayout.CENTER);

		tabMain.add(pnlPrimaryInfo,  "Primary Info");
		pnlPrimaryInfo.add(pnlCommon, BorderLayout.NORTH);
		pnlCommon.add(txtOutputDir, null);
		pnlCommon.add(lblPackageName, null);
		pnlCommon.add(lblOutDir, null);
		pnlCommon.add(txtPackageName, null);
		pnlCommon.add(txtTableNameAlias, null);
		pnlCommon.add(cmbTemplates, null);
		pnlCommon.add(jLabel1, null);
		pnlCommon.add(jLabel6, null);
		pnlPrimaryInfo.add(pnlSpecificParams, BorderLayout.CENTER);
		pnlSpecificParams.add(scrSpecificParams, BorderLayout.CENTER);
		scrSpecificParams.getViewport().add(grdSpecificParams, null);
		tabMain.add(pnlTableFields,  "Fields");
		pnlTableFields.add(pnlTopField, BorderLayout.NORTH);
		pnlTopField.add(rdbAllFields, BorderLayout.NORTH);
		pnlTopField.add(rdbSelectFields, BorderLayout.SOUTH);
		pnlTableFields.add(jScrollPane5, BorderLayout.CENTER);
		jScrollPane5.getViewport().add(grdFields, null);
		tabMain.add(pnlRelationships,  "Relationships");
		pnlRelationships.add(jPanel3, BorderLayout.NORTH);
		jPanel3.add(chkIncludeRelationships, null);
		pnlRelationships.add(pnlRelationGrids, BorderLayout.CENTER);
		pnlRelationGrids.add(pnlChildrenRelations, null);
		pnlChildrenRelations.add(jLabel4, BorderLayout.NORTH);
		pnlChildrenRelations.add(scrDependents, BorderLayout.CENTER);
		scrDependents.getViewport().add(grdDependents, null);
		pnlRelationGrids.add(pnlParentRelations, null);
		pnlParentRelations.add(scrParents, BorderLayout.CENTER);
		scrParents.getViewport().add(grdParents, null);
		pnlParentRelations.add(jLabel5, BorderLayout.NORTH);
		tabMain.add(pnlAdditionalInfo,  "Additional Info");
		pnlAdditionalInfo.add(jLabel2, null);
		pnlAdditionalInfo.add(txtCompanyName, null);
		pnlAdditionalInfo.add(jLabel3, null);
		pnlAdditionalInfo.add(jScrollPane1, null);
		pnlAdditionalInfo.add(chkSchema, null);
		jScrollPane1.getViewport().add(txtHeaderComments, null);
		pnlButtons.add(btnStart, null);
		getContentPane().add(splTopBottom, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		// Gives the upper editing area 350 pixels above the generated code tabs.
		splTopBottom.setDividerLocation(350);

		// Grouping the buttons makes them mutually exclusive, which refreshFieldsGrid relies on.
		btnGroupFields.add(rdbSelectFields);
		btnGroupFields.add(rdbAllFields);

		// Attaches the listener and headers to the initial grid created at field initialization.
		formatFieldsTable();
		initIcons();
		// Field edits stay ignored until refreshFieldsGrid completes a fill.
		trackChanges = false;

		tlbMain.add(btnExit, null);
	}//initComponents

	/**
	 * Used by the File menu, the toolbar button and window closing.
	 */
	public void fileExit_actionPerformed(ActionEvent e)
	{
		System.exit(0);
	}

	/**
	 * Shows the about box centered on the frame
	 */
	public void helpAbout_actionPerformed(ActionEvent e)
	{
		MainFrame_AboutBox dlg = new MainFrame_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		// For example, a 601x650 frame at (100, 50) with a 300x200 dialog places it at
		// ((601-300)/2+100, (650-200)/2+50) = (250, 275), using integer division.
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.show();
	}

	/**
	 * Overridden so we can exit when window is closed
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		// Normal window handling runs first; closing then ends the program.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			fileExit_actionPerformed(null);
		}
	}//processWindowEvent

 /**
  * During startup this runs synchronously inside threadStatus(1); after completelyLoaded is set,
  * changes go through a sub thread.
  */
 void cmbUserName_actionPerformed(ActionEvent e)
	{
		Logger.log(20000, this, "Refreshing tables...");

		if (this.completelyLoaded)
			this.refreshTableListIn2ndThread();
		else
			this.refreshTableList();
	}

	/**
	 * Task 3 runs generation off the event thread; threadStatus(3) clears the hourglass.
	 */
	void btnStart_actionPerformed(ActionEvent e)
	{
		TGlob.hourGlass(this, true);
		new SubThread(this, 3);
	}

	/**
	 * Ticking shows the current associations. Unticking empties the table's association
	 * collections, so they are not restored by ticking again.
	 */
	void chkIncludeRelationships_actionPerformed(ActionEvent e)
	{
		if (chkIncludeRelationships.isSelected())
		{
			fillParentRelationships();
			fillDependentRelationships();
		}//if
		else
		{
			clearRelationships();
		}
	}//chkIncludeRelationships_actionPerformed

 void lstTables_valueChanged(ListSelectionEvent e)
	{
		// Skips intermediate events while the selection is still changing, so each final selection
		// is handled once, and the cleared selection of a list refresh.
		if (e.getValueIsAdjusting() || lstTables.isSelectionEmpty()) return;
		TDBTable selectedTable = getSelectedTable();
		if (selectedTable == null) return;
		txtTableNameAlias.setText(selectedTable.getTableNameAlias());
		loadSpecificParams();
		// Called after loadSpecificParams so the relationship grids and field grid reflect the
		// newly selected table.
		refreshTableDetails();
	}//lstTables_valueChanged

	void menuNewQuery_actionPerformed(ActionEvent e)
	{
		runNewQuery();
	}//menuNewQuery_actionPerformed

	void menuReestablish_actionPerformed(ActionEvent e)
	{
		reestablishConnection();
	}//menuReestablish_actionPerformed

	void rdbSelectFields_actionPerformed(ActionEvent e)
	{
		refreshFieldsGrid();
	}//rdbSelectFields_actionPerformed

	/**
	 * Changing the template reloads its defaults, discarding values typed in the parameter grid.
	 */
	void cmbTemplates_actionPerformed(ActionEvent e)
	{
		loadSpecificParams();
	}

	void txtTableNameAlias_focusLost(FocusEvent e)
	{
		// Stores the typed alias on the selected table; loadSpecificParams reads it from the text
		// field.
		TDBTable selectedTable = getSelectedTable();
		if (selectedTable == null) return;
		selectedTable.setTableNameAlias(txtTableNameAlias.getText());
	}//txtTableNameAlias_focusLost
}//MainFrame
