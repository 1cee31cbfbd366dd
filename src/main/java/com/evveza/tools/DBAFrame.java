/*
 * Runs the main window of a Swing tool that reads table definitions from JDBC databases and
 * generates Java source files from them. A project holds named database connections. The catalog
 * tree shows the project root, one node per connection, table or view nodes as the frame is told
 * of new tables, and field nodes that are fetched when a table node is first expanded. Selecting a
 * node loads the detail panel on the right from that node's object, and edits in grids, check
 * boxes and text fields write straight back to those objects; the track flags stop programmatic
 * grid fills from counting as user edits. Saving writes the project file and one map file per
 * table of each connected database, opening reads them back and links relations in a second pass,
 * and Generate runs the chosen template's generator and opens each produced file in a tab below.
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
import com.evveza.util.config.JdbcDriverConfigAdapter;
import com.evveza.util.config.LicenseAdapter;
import com.evveza.util.config.ProjectConfigAdapter;
import com.evveza.util.config.TableConfigAdapter;
import com.evveza.util.db.AssociatedTable;
import com.evveza.util.db.AssociatedTableCollection;
import com.evveza.util.db.DbConnParam;
import com.evveza.util.db.NewTableListener;
import com.evveza.util.db.TDBDataTypeCollection;
import com.evveza.util.db.TDBField;
import com.evveza.util.db.TDBFieldCollection;
import com.evveza.util.db.TDBTable;
import com.evveza.util.db.TDBTableCollection;
import com.evveza.util.db.TableNameHolder;
import com.evveza.util.exception.InvalidLicenseException;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Serves as its own listener in four roles: tree selection drives the detail panel, tableAdded
 * places new tables in the tree, tree-will-expand loads a table's fields on first opening, and
 * addNewRelation receives relations confirmed in the relationship dialogs.
 */
public final class DBAFrame extends JFrame implements TreeSelectionListener, NewTableListener, TreeWillExpandListener, CustomRelationListener {

	/**
	 * btnConnect_actionPerformed picks between connecting and disconnecting by comparing the
	 * button text with connectLabel, so every setText on btnConnect must use one of these two
	 * labels exactly.
	 */
	private final String connectLabel = "Connect";
	private final String disconnectLabel = "Disconnect";

    /**
     * Null while no project is open. promptSaveProject, closeProject and saveProject test for
     * that, while handlers such as valueChanged and saveConnectionSettings use it without a check.
     */
    private DBAProject      		    project = null;
    /**
     * Root of the catalog tree, created anew by initProjectTree for each project.
     */
    DefaultMutableTreeNode		projectNode;
    /**
     * Node under which tableAdded appends new table nodes. btnConnect_actionPerformed and
     * loadDatabases set it before tables reach a collection, so it must point at the right
     * database before any table fetch or map-file load starts.
     */
    DefaultMutableTreeNode 		currentDatabaseNode;
	/**
	 * Set by checkLicense; the splash screen and the About box read the user name, company and
	 * remaining days from it.
	 */
	LicenseAdapter				licenseAdapter = null;
	/**
	 * Field shown in the field detail panel. The Java type combo and the three check box handlers
	 * write to it; their controls sit on pnlFieldDetail, which valueChanged shows only after
	 * setting this field.
	 */
	private TDBField			selectedField;
    
    
    /**
     * Header texts that formatFieldsTable puts on the grid columns.
     */
    protected final String FIELD_NAME = "Field name";
    protected final String JAVA_FIELD_NAME = "Java variable name";
    protected final String JAVA_DATA_TYPE = "Java datatype";
    protected final String PRIMARY_KEY = "Primary key";
    protected final String IGNORE_FIELD = "Ignore field";
    protected final String AUTO_INC = "Auto increment";
    /**
     * Column positions in grdFields, written by loadTableFields and read by onFieldTableChanged;
     * the grid is built with six columns for indexes 0 to 5. onFieldTableChanged treats every
     * column from PRIMARY_KEY_INDEX up as Boolean, so the three check columns must stay last.
     */
    protected final int    FIELD_NAME_INDEX = 0;
    protected final int    JAVA_FIELD_NAME_INDEX = 1;
    protected final int    JAVA_DATA_TYPE_INDEX = 2;
    protected final int    PRIMARY_KEY_INDEX = 3;
    protected final int    IGNORE_FIELD_INDEX = 4;
    protected final int    AUTO_INC_INDEX = 5;
	/**
	 * Off while loadTableFields fills grdFields, so its setValueAt calls are not copied back into
	 * the fields by onFieldTableChanged. jbInit leaves it false, and it turns true only at the end
	 * of a complete fill.
	 */
	boolean trackChanges;
	/**
	 * Same guard for the two relation grids: the fill methods turn it off while writing rows, and
	 * onRelationTableChanged ignores events while it is off.
	 */
	boolean trackRelationChanges = false;
	/**
	 * Guards txtJavaVariableName_focusLost. valueChanged clears it on every selection and sets it
	 * only once a field node's values are in the controls, so losing focus after another kind of
	 * node was picked writes nothing.
	 */
	boolean trackChangesForFields = false;

    /**
     * Forwards cell edits in grdFields to onFieldTableChanged. Because resetFieldsGrid replaces
     * the grid, formatFieldsTable attaches this same listener to each new grid model.
     */
    TableModelListener  fieldListner = new TableModelListener(){
        public void tableChanged(TableModelEvent tme) {
            onFieldTableChanged(tme);
        }
    
    };
    
/**
 * Background for the read-only field name and SQL type boxes on the field detail panel.
 */
Color greyColor = new Color(0xC7,0xC7,0xC7);    
  JPanel contentPane;
  JMenuBar mnuMain = new JMenuBar();
  JMenu mnuFile = new JMenu();
  JMenuItem jMenuFileExit = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuHelpAbout = new JMenuItem();
  JToolBar tlbMain = new JToolBar();
  JButton btnSaveProject = new JButton();
  JButton btnOpenProject = new JButton();
  JButton btnExit = new JButton();
  JButton btnHelp = new JButton();
  JButton btnNewProject = new JButton();
  JLabel statusBar = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel pnlCatalog = new JPanel();
  JPanel pnlLogo = new JPanel();
  JScrollPane scrCatalog = new JScrollPane();
  JTree trvCatalog;
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel pnlProject = new JPanel();
  JPanel pnlDetail = new JPanel();
  JPanel pnlDbConnection = new JPanel();
  JPanel pnlTableDetail = new JPanel();
  /**
   * formatRelationGrids replaces both grids on every fill, so these fields always name the grids
   * currently on screen; onRelationTableChanged compares event sources against their models to
   * tell which grid changed.
   */
  protected AssociatedJTable grdDependents = 
  						new AssociatedJTable();
  protected AssociatedJTable grdParents = 
  							new AssociatedJTable();
  DefaultListModel associatedParentsModel;
  DefaultListModel associatedDependentsModel;
  /**
   * Attached to the model of each relation grid that formatRelationGrids creates.
   */
  TableModelListener relationGridListner = new TableModelListener(){
  	public void tableChanged(TableModelEvent tme) {
  		onRelationTableChanged(tme);
  	}
  };
	
  /**
   * Holds one tab per generated file; showGeneratedFiles adds tabs and the popup menu closes them.
   */
  JTabbedPane tbCode = new JTabbedPane();
  JSplitPane splTopBottom = new JSplitPane();
  JPanel pnlCode = new JPanel();
  JSplitPane splLeftRight = new JSplitPane();
  JPanel pnlProjectHeading = new JPanel();
  JLabel jLabel1 = new JLabel();
  JPanel pnlProjectValues = new JPanel();
  JLabel lblProjectName = new JLabel();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  JLabel jLabel2 = new JLabel();
  JLabel lblLocation = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel lblCompanyName = new JLabel();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  JPanel jPanel5 = new JPanel();
  JPanel jPanel6 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  BorderLayout borderLayout6 = new BorderLayout();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel8 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  /**
   * Both connection combos are made editable in initDriverCombos, so a driver class or URL that is
   * not in the configured lists can be typed in.
   */
  JComboBox cmbJDBCDriverClass = new JComboBox();
  JPasswordField txtPassword = new JPasswordField();
  JTextField txtUserId = new JTextField();
  JComboBox cmbConnectionUrl = new JComboBox();
  JPanel jPanel9 = new JPanel();
  JCheckBox chkSavePassword = new JCheckBox();
  BorderLayout borderLayout7 = new BorderLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  JCheckBox chkDisplayAllTables = new JCheckBox();
  /**
   * Its text toggles between connectLabel and disconnectLabel and is shared by every database in
   * the project.
   */
  JButton btnConnect = new JButton();
  JPanel jPanel10 = new JPanel();
  JButton btnGenerate = new JButton();
  JPanel jPanel11 = new JPanel();
  JTabbedPane tabMain = new JTabbedPane();
  BorderLayout borderLayout8 = new BorderLayout();
  JPanel pnlPrimary = new JPanel();
  JPanel pnlRelationships = new JPanel();
  JPanel pnlFields = new JPanel();
  JPanel pnlFieldDetail = new JPanel();
  BorderLayout borderLayout9 = new BorderLayout();
  JPanel jPanel12 = new JPanel();
  JPanel jPanel13 = new JPanel();
  BorderLayout borderLayout10 = new BorderLayout();
  JScrollPane scrSpecificParams = new JScrollPane();

	/**
	 * This grid contains values for specific parameters.
	 * It gives us a way to add more parameters at runtime that are required
	 * by the different code generators.
	 * For Example, in case of a corba code generator this could be the path
	 * to the idl file.
	 */
  SpecificParamTable grdSpecificParams = new SpecificParamTable();
  BorderLayout borderLayout11 = new BorderLayout();
  JPanel jPanel14 = new JPanel();
  JPanel jPanel15 = new JPanel();
  GridLayout gridLayout3 = new GridLayout();
  GridLayout gridLayout4 = new GridLayout();
  JLabel jLabel10 = new JLabel();
  JLabel jLabel11 = new JLabel();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JPanel jPanel16 = new JPanel();
  JPanel jPanel17 = new JPanel();
  JPanel jPanel18 = new JPanel();
  JPanel jPanel19 = new JPanel();
  JTextField txtOutputDir = new JTextField();
  JButton btnBrowse4OutputDir = new JButton();
  JTextField txtPackageName = new JTextField();
  JTextField txtTableNameAlias = new JTextField();
  /**
   * Lists template names; AvailableTemplateMap turns the selected name into the generator class
   * name that CodeGeneratorFactory builds, both in loadSpecificParams and in generateCode.
   */
  JComboBox cmbTemplates = new JComboBox(AvailableTemplateMap.getTemplateNames());
  BorderLayout borderLayout12 = new BorderLayout();
  BorderLayout borderLayout13 = new BorderLayout();
  BorderLayout borderLayout14 = new BorderLayout();
  BorderLayout borderLayout15 = new BorderLayout();
  BorderLayout borderLayout16 = new BorderLayout();
  JPanel jPanel20 = new JPanel();
  JCheckBox chkIncludeRelationships = new JCheckBox();
  FlowLayout flowLayout5 = new FlowLayout();
  JPanel jPanel21 = new JPanel();
  GridLayout gridLayout5 = new GridLayout();
  JPanel jPanel22 = new JPanel();
  JPanel jPanel23 = new JPanel();
  BorderLayout borderLayout17 = new BorderLayout();
  JLabel jLabel14 = new JLabel();
  JScrollPane scrDependents = new JScrollPane();
  JPanel jPanel24 = new JPanel();
  JButton btnRemoveDependent = new JButton();
  JButton btnAddDependent = new JButton();
  BorderLayout borderLayout18 = new BorderLayout();
  JLabel jLabel15 = new JLabel();
  JScrollPane scrParents = new JScrollPane();
  JPanel jPanel25 = new JPanel();
  JButton btnRemoveParent = new JButton();
  JButton btnAddParent = new JButton();
  JPanel jPanel26 = new JPanel();
  BorderLayout borderLayout19 = new BorderLayout();
  JPanel jPanel27 = new JPanel();
  JPanel jPanel28 = new JPanel();
  GridLayout gridLayout6 = new GridLayout();
  BorderLayout borderLayout20 = new BorderLayout();
  BorderLayout borderLayout21 = new BorderLayout();
  JLabel jLabel16 = new JLabel();
  JLabel jLabel17 = new JLabel();
  JLabel jLabel18 = new JLabel();
  JLabel jLabel19 = new JLabel();
  JLabel jLabel20 = new JLabel();
  JLabel jLabel21 = new JLabel();
  JLabel jLabel22 = new JLabel();
  JPanel jPanel30 = new JPanel();
  GridLayout gridLayout7 = new GridLayout();
  JTextField txtFieldName = new JTextField();
  JTextField txtSqlDataType = new JTextField();
  JComboBox cmbJavaDataType = new JComboBox(TDBDataTypeCollection.getJavaDataTypes());
  /**
   * A second combo over the same type list serves as the grid's cell editor, because a Swing
   * component can sit in only one container and cmbJavaDataType already lives on the field detail
   * panel.
   */
  JComboBox cmbJavaDataType4Grid = new JComboBox(TDBDataTypeCollection.getJavaDataTypes());
  JTextField txtJavaVariableName = new JTextField();
  JCheckBox chkIgnoreField = new JCheckBox();
  JCheckBox chkPrimaryKey = new JCheckBox();
  JCheckBox chkAutoInc = new JCheckBox();
  JLabel jLabel23 = new JLabel();
  JTextField chkDefaultValue = new JTextField();
  JPanel jPanel29 = new JPanel();
  JLabel jLabel24 = new JLabel();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  TitledBorder titledBorder4;
  TitledBorder titledBorder5;
  BorderLayout borderLayout22 = new BorderLayout();
  JPanel jPanel31 = new JPanel();
  FlowLayout flowLayout6 = new FlowLayout();
  /**
   * Choice between an empty fields grid and one listing the table's fields; both buttons call
   * onFieldModeChanged, which reloads according to the one selected.
   */
  JRadioButton rdbUseDefaultFields = new JRadioButton();
  JRadioButton rdbUseCustomFields = new JRadioButton();
  ButtonGroup btnGroupFields = new ButtonGroup();
  JPanel jPanel32 = new JPanel();
  TitledBorder titledBorder6;
  JScrollPane scrFields = new JScrollPane();
  BorderLayout borderLayout23 = new BorderLayout();
  /**
   * Created with zero rows and six columns, one per *_INDEX constant; resetFieldsGrid replaces it
   * with a grid sized to the field count.
   */
  FieldDetailTable grdFields = new FieldDetailTable(0,6);
  JPanel jPanel33 = new JPanel();
  JCheckBox chkSchema = new JCheckBox();
  BorderLayout borderLayout24 = new BorderLayout();
  BorderLayout borderLayout25 = new BorderLayout();
  JMenuItem mnuNewProject = new JMenuItem();
  JMenuItem mnuOpenProject = new JMenuItem();
  JMenuItem mnuCloseProject = new JMenuItem();
  JMenu mnuAction = new JMenu();
  JMenuItem mnuAddTables = new JMenuItem();
  JMenuItem mnuRemoveTable = new JMenuItem();
  JMenuItem mnuSaveProject = new JMenuItem();
  BorderLayout borderLayout26 = new BorderLayout();
  JLabel lblLogo = new JLabel();
  protected JPanel jPanel34 = new JPanel();
  protected JButton btnOpenExistingProject = new JButton();
  protected JButton btnCreateNewProject = new JButton();
  /**
   * Context menu shared by all code tabs; its items are enabled only while tbCode holds at least
   * one tab.
   */
  protected JPopupMenu ppmCode = new JPopupMenu();
  protected JMenuItem ppmCodeClose = new JMenuItem();
  protected JMenuItem ppmCodeCloseAll = new JMenuItem();
  protected JMenuItem mnuRegister = new JMenuItem();

	/**
	 * Constructing the frame performs the whole start-up; the constructor ends the process when
	 * the license check fails.
	 */
	public static void main(String[] args) {
		new DBAFrame();
	}

	/**Construct the frame*/
	public DBAFrame() {
    // Lets processWindowEvent receive window events, so a closing window goes through the save
    // prompt instead of vanishing.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      setAppIcon();
      
      // A true result leaves licenseAdapter set, which the splash screen on the next line and the
      // About box later read.
      if (!checkLicense()) {
      	System.exit(0);
      }
	    SplashScreen splashscreen = new SplashScreen(this, 445, 301, 4, licenseAdapter.getUserName(), 
							licenseAdapter.getCompany(),
							licenseAdapter.getRemaingDays());    
      
      // Components are built only after the license is accepted.
      jbInit();

		Logger.log(20000, this, "Starting DBArchitect application...");
    }
    catch(Exception e) {
      // A failure anywhere in start-up is printed and nothing else; the frame is not closed.
      e.printStackTrace();
    }
	}

	/**
	 * Callback for a newly defined relation. The same AssociatedTable goes into the primary key
	 * table's dependents and the foreign key table's parents, both under the selected connection's
	 * name, so the link is found from either side. relationType DEPENDENT refreshes the dependents grid;
	 * any other value refreshes the parents grid.
	 */
	public void addNewRelation(
			int relationType,
			TDBTable pkTable, TDBTable fkTable, 

			String pkTableSchema, String pkTableName, String pkTableColumnName, 
			String fkTableSchema, String fkTableName, String fkTableColumnName) {

		// The relation object is filled before the connection name is looked up, but it is added
		// to a table only after that lookup succeeds, so a missing selection leaves both tables
		// unchanged.
		AssociatedTable aTable = new AssociatedTable();

		aTable.setAssociatedChildObject(fkTable);
		aTable.setAssociatedParentObject(pkTable);

		// Catalogs come from the table objects themselves; schemas, table names and column names
		// come from the dialog's arguments.
		aTable.setFkTableCatalog(fkTable.getTableCatalog());
		aTable.setFkTableColumnName(fkTableColumnName);
		aTable.setFkTableName(fkTableName);
		aTable.setFkTableSchema(fkTableSchema);

		aTable.setPkTableCatalog(pkTable.getTableCatalog());
		aTable.setPkTableColumnName(pkTableColumnName);
		aTable.setPkTableName(pkTableName);
		aTable.setPkTableSchema(pkTableSchema);
		
		String collectionName;
		try {
			collectionName = getCurrentDbParam().getConnectionName();
		} catch (NullPointerException npe) {
			TGlob.showErrorW(this, "Please select a node in the tree view");
			Logger.log(30000, this, "It seems that the user did not " +
					"select a table node in the tree view. The getCurrentDbConnParam " + 
					"method returned null", npe);
			return;
		}
		// Because one object sits in both collections, removing the relation later has to touch
		// both sides, as removeSelectedRelation does.
		pkTable.getAssociatedDependents(collectionName).addAssociatedTable(aTable);
		fkTable.getAssociatedParents(collectionName).addAssociatedTable(aTable);

		if (relationType == CustomRelationListener.DEPENDENT) {
			fillDependentRelationships();
		} else {
			fillParentRelationships();
		}
		Logger.log(10000, this, "Got a call to include a new relationship");
	}

	/**
	 * Opens the table picker on the selected database's live connection and table collection. The
	 * frame registers itself with that collection as NewTableListener in establishConnection and
	 * loadDatabases, and the Add Tables menu refreshes the tree after this returns.
	 */
	private void addTables() {
		AddTableDialog dlg = new AddTableDialog(this, "New Tables", true);
		TGlob.centerForm(dlg, this);
		DbConnParam params;

		// getCurrentDbParam throws NullPointerException when the selection has no database node
		// above it; that case is folded into the null check that follows.
		try {
			params = getCurrentDbParam();
		} catch (NullPointerException npe) {
			params = null;
		}
		if (params == null) {
			TGlob.showErrorW(this, "Please select the project node to add the tables in");
			return;
		}
		dlg.doModal(params.getConnection(), params.getTableCollection());
	}
	
	/**
	 * Returns true when every table named by the given table's relations, in either direction, is
	 * already in the database's collection. Otherwise the missing ones go to a RelatedTableList
	 * dialog, and the answer is read from the same list once the dialog has closed.
	 */
	private boolean checkRelatedTables(DbConnParam dbParam, TDBTable table) {
		ArrayList relatedTables = new ArrayList();
		TableNameHolder holder;
		TDBTableCollection tableCollection = dbParam.getTableCollection();

		// Both calls are handed the same list, so it ends up holding the names from both
		// directions.
		table.getAssociatedDependentHolders(relatedTables);
		table.getAssociatedParentHolders(relatedTables);
		
		// Walks backwards so that removing an entry never shifts one not yet visited. Example:
		// holders A, B, C with only B present; i runs 2, 1, 0, B is dropped at i = 1, and A at
		// index 0 is still checked.
		for (int i = (relatedTables.size() - 1); i >= 0; i--) {
			holder = (TableNameHolder) relatedTables.get(i);
			try {
				if (tableCollection.fetchByTableName(holder.getSchema(), holder.getTableName()) != null) {
					relatedTables.remove(holder);
				}
			} catch (TIndusException ie) {
				Logger.log(40000, this, ie.getMessage(), ie);
			}
		}
		
		if (relatedTables.size() > 0) {
			String line1 = table.getFullName() + " depends on the following tables";
			String line2 = "You MUST add them to the project before proceeding";

			RelatedTableList dlg = new RelatedTableList(this, "Missing tables", true);
			TGlob.centerForm(dlg, this);
			dlg.doModal(this, relatedTables, tableCollection, line1, line2);
		}
		return relatedTables.size() == 0;
	}
	
	/**
	 * Answers whether the caller may go on and discard the current project: true with no project,
	 * for No, or for Yes after a successful save; false for Cancel or a failed save.
	 */
	private boolean promptSaveProject() {
		int		returnValue;

		if (project == null) {
			return true;
		}

		returnValue = JOptionPane.showConfirmDialog(this, "Would you like to save the project?", "Save Project", JOptionPane.YES_NO_CANCEL_OPTION);
		
		// Closing the dialog without choosing gives CLOSED_OPTION, which matches neither branch
		// and reaches the final return like No.
		if (returnValue == JOptionPane.YES_OPTION) {
			if (!saveProject()) {
				return false;
			}
		} else if (returnValue == JOptionPane.CANCEL_OPTION) {
			return false;
		}
		return true;
	}
	
  void btnOpenProject_actionPerformed(ActionEvent e) {
    openProject();
  }
	
  void btnSaveProject_actionPerformed(ActionEvent e) {
  	saveProject();
  }

  /**
   * Only directories can be picked; cancelling leaves txtOutputDir as it was.
   */
  void browseForOutputDir(ActionEvent e) {
  	final JFileChooser  		chooser = new JFileChooser();
  	int							returnVal;
  	
  	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
  	returnVal = chooser.showDialog(this, "Select Output Directory");
    if (returnVal == JFileChooser.APPROVE_OPTION) {
    	txtOutputDir.setText(chooser.getSelectedFile().getPath());
    }
  }

  /**
   * The dialog gets this frame as its CustomRelationListener, so a confirmed relation comes back
   * through addNewRelation, which refills the dependents grid.
   */
  void btnAddDependent_actionPerformed(ActionEvent e) {
  	TDBTable		currentTable = getCurrentTable();
  	TDBTableCollection			allTables = getCurrentDbParam().getTableCollection();
  	
  	final NewRelationship  newRelation = new NewDependentRelation(this, "New Dependent Relation", true);
    TGlob.centerForm(newRelation, this);
    newRelation.doModal(this, currentTable, allTables);
  }

  /**
   * Same as the dependent case, with the dialog for a parent relation; addNewRelation then refills
   * the parents grid.
   */
  void btnAddParent_actionPerformed(ActionEvent e) {
  	TDBTable							currentTable = getCurrentTable();
  	TDBTableCollection							allTables = getCurrentDbParam().getTableCollection();
  	
  	final NewRelationship				newRelation = new NewParentRelation(this, "New Parent Relation", true);
    TGlob.centerForm(newRelation, this);
    newRelation.doModal(this, currentTable, allTables);
  }

  /**
   * The button text chooses the action. Connecting copies the form into the selected database's
   * parameters, records that database's node for tableAdded and starts SecondThread with code 1;
   * threadStatus with code 1 later refreshes the tree and clears the status text set here.
   */
  void btnConnect_actionPerformed(ActionEvent e) {

  	if (btnConnect.getText().equals(connectLabel)) {
		saveConnectionSettings();

		TGlob.hourGlass(this, true);
		// Must be set before the connection fetches tables, since tableAdded appends under this
		// node.
		currentDatabaseNode = findDatabaseNode();

		new SecondThread(this, 1);
		statusBar.setText("Establishing connection to the database. Please wait...");
  	} else {
    	// Disconnecting closes the database's connection, removes every child of its tree node and
    	// refreshes the tree.
    	DbConnParam param = getCurrentDbParam();
  		if (param != null) {
			param.close();
  			DefaultMutableTreeNode	node = findDatabaseNode();
  			
  			if (node != null) {
	    		node.removeAllChildren();
				refreshTree();
    		}
  			// The label goes back to Connect only when a database was found for the current
  			// selection.
  			btnConnect.setText(connectLabel);
  		}
  	}
  }

  /**
   * Codes 2 and -2 bracket the generation; generateCode runs on the calling thread between them,
   * and the hour glass is cleared explicitly once it returns.
   */
  void btnGenerate_actionPerformed(ActionEvent e) {

  	new SecondThread(this, 2);
  	
  	generateCode();
  	TGlob.hourGlass(this, false);
  	new SecondThread(this, -2);
  }
	
  void btnNewProject_actionPerformed(ActionEvent e) {

  	newProject();
  }

	/**
	 * Iterates over the array taken before the loop, so removing tabs does not disturb the
	 * iteration; each panel is emptied first, which drops its editor component.
	 */
	private void closeAllCodeTabs() {
		Component selectedPanel;
		Component[] allChildren = tbCode.getComponents();
		
		for (int i = 0; i < allChildren.length; i++) {
			selectedPanel = allChildren[i];
			if (selectedPanel instanceof JPanel) {
				((JPanel) selectedPanel).removeAll();
			}
			tbCode.remove(selectedPanel);
		}
	}

	/**
	 * Cancelling the save prompt, or a failed save, leaves the project open and gives false. The
	 * tree is detached from the catalog panel here; initProjectTree attaches a new one for the
	 * next project. With no project open there is nothing to close, and it gives true.
	 */
	private boolean closeProject() {

		if (!promptSaveProject()) {
			return false;
		}
		if (project == null) {
			return true;
		}

		// Emptying the root and unhooking the tree from the viewport and panel leaves the catalog
		// blank until initProjectTree places a new tree.
		DefaultMutableTreeNode	dmtn = (DefaultMutableTreeNode) trvCatalog.getModel().getRoot();

		dmtn.removeAllChildren();		// clear the tree
		scrCatalog.getViewport().remove(trvCatalog); // remove the tree
		pnlCatalog.remove(scrCatalog);

		project.close();
		project = null;
		// The next project's databases start unconnected
		btnConnect.setText(connectLabel);
		
		// The logo panel, with its open and create buttons, replaces whatever detail panel was
		// showing.
		showDetailPanel(pnlLogo);
		pnlCatalog.updateUI();
		return true;
	}
	
	/**
	 * Called from the popup, whose items are enabled only when tbCode has tabs, so a selected
	 * component exists.
	 */
	private void closeCurrentCodeTab() {
		Component selectedPanel = tbCode.getSelectedComponent();
		if (selectedPanel instanceof JPanel) {
			((JPanel) selectedPanel).removeAll();
		}
		tbCode.remove(selectedPanel);
	}
	
	/**
	 * The open project is closed first, as Close Project does. The project object exists before
	 * the dialog so the dialog can fill it, and is dropped again if the dialog is cancelled. A
	 * confirmed project is saved before its tree is built; a failed save is reported, but the tree
	 * is still built.
	 */
	private void newProject() {

		if (!closeProject()) {
			return;
		}

		final NewProjectDialog  projectDlg = new NewProjectDialog(this, "New Project", true);
		TGlob.centerForm(projectDlg, this);

		// The dialog fills this fresh object; closeProject has already set the reference to null.
		project = new DBAProject();
		if (projectDlg.doModal(project)) {
			if (!saveProject()) {
				TGlob.showMsgW(this, "Error saving the project");
			}
			// initProjectTree builds an empty, unattached tree when the dialog left the project
			// with no file name.
			initProjectTree(project.getProjectName());
			
			TGlob.hourGlass(this, false);
		} else {
			project = null;
		}
	}

	/**
	 * Updates the "yes / no" static labels of the "check boxes" to reflect
	 * if the box is checked or not.
	 */
	private void updateFieldCheckLabels() {
		// Called by each check box handler before it writes the field, and by valueChanged after
		// the boxes are loaded, so the texts always follow the box states.
		if (chkAutoInc.isSelected()) {
			chkAutoInc.setText("Yes. It is an auto inc. field.");
		} else {
			chkAutoInc.setText("No. It is not an auto inc. field.");
		}

		if (chkIgnoreField.isSelected()) {
			chkIgnoreField.setText("Yes. It will be ignored in all generated files.");
		} else {
			chkIgnoreField.setText("No. It will be included in all generated files.");
		}
		if (chkPrimaryKey.isSelected()) {
			chkPrimaryKey.setText("Yes. It is part of primary key.");
		} else {
			chkPrimaryKey.setText("No. It is not part of primary key.");
		}
	}
	
	/**
	 * Adds one tab per name in the holder's list. Each file is read whole into a Java-highlighting
	 * editor, and the tab is titled with the file name without its directories.
	 */
	private void showGeneratedFiles(ParamHolder pHolder) {
		Enumeration			generatedFileNames = pHolder.getGeneratedFileNames();
		String				fileName;
		File				file;
		JPanel				pnlInnerCode;
		JEditTextArea				txtCode;
		
		while (generatedFileNames.hasMoreElements()) {
			fileName = (String) generatedFileNames.nextElement();
			file = new File(fileName);
			txtCode = new JEditTextArea();
			txtCode.setDocument(new SyntaxDocument());
			txtCode.setTokenMarker(new JavaTokenMarker());
			pnlInnerCode = new JPanel();
			pnlInnerCode.setLayout(new BorderLayout());
			pnlInnerCode.add(txtCode, BorderLayout.CENTER);
			// The tab is added before its icon is set, so the icon goes on the last index, the tab
			// just added. Example: with two tabs already open the new tab is index 2, and
			// getTabCount() - 1 is 2.
			tbCode.add(file.getName(), pnlInnerCode);

			// End-of-line markers and current-line highlighting are turned off for these views.
			txtCode.getPainter().setEOLMarkersPainted(false);
			txtCode.getPainter().setLineHighlightEnabled(false);
			txtCode.setText(TGlob.getFileContents(file));
			txtCode.setFirstLine(1);
			
			tbCode.setIconAt(tbCode.getTabCount() - 1, new ImageIcon(ClassLoader.getSystemResource("images/GeneratedCode.gif")));
		}
	}

	/**
	 * Removes all the component on the "detail" panel and shows the panel passed in the parameter
	 * @param panel		the panel to be displayed.
	 */
	private void showDetailPanel(JPanel panel) {
		pnlDetail.removeAll();
		pnlDetail.add(panel, BorderLayout.CENTER);
		pnlDetail.updateUI();
	}

	/**
	 * Fills the table alias and the template specific parameters
	 * of the primary details panel for the given table.
	 */
	private void loadTableDetail(TDBTable selectedTable) {

		if (selectedTable == null) {
			return;
		}
		txtTableNameAlias.setText(selectedTable.getTableNameAlias());
		loadSpecificParams(selectedTable);
	}

	private void loadTableDetail() {
		// Used by onTemplateChanged, so a newly chosen template reloads its parameters for the
		// selected table.
		loadTableDetail(getCurrentTable());
	}
	
    /**
     * Links the table's relations, both ways, to the tables of the named collection, found by name.
     */
    private void linkRelations(TDBTable table, String collectionName) {
		// Each direction is updated only when it has entries.
		if (table.getAssociatedDependents(collectionName).getCount() > 0) {
			table.getAssociatedDependents(collectionName).updateCrossReferenceRelationships(collectionName);
		}
		if (table.getAssociatedParents(collectionName).getCount() > 0) {
			table.getAssociatedParents(collectionName).updateCrossReferenceRelationships(collectionName);
		}
	}

    /**
     * For every database of the opened project: find its tree node, hook up its table collection,
     * read each table listed to open from its map file, and then link relations.
     * currentDatabaseNode is set first because tables added to the collection are placed in the
     * tree by tableAdded under that node.
     */
    private void loadDatabases() {
    	Enumeration		databaseNames = project.getDatabaseNames();
    	String			dbName;
    	DbConnParam		connParam;
    	TDBTableCollection	tableCollection;
    	String			mapName;
    	TDBTable		table;

    	while (databaseNames.hasMoreElements()) {
    		dbName = (String) databaseNames.nextElement();
    		// Looks at most three levels below the root; database nodes sit directly under it.
    		currentDatabaseNode = findNode((DefaultMutableTreeNode) trvCatalog.getModel().getRoot(), dbName, 3);
    		// A missing node stops the loading of this database and every later one.
    		if (currentDatabaseNode == null) {
    			Logger.log(40000, this, "The current database node is null. Cannot continue");
    			return;
    		}
    		connParam = project.getDatabaseParam(dbName);

			tableCollection = connParam.getTableCollection();
			tableCollection.addNewTableListener(this);

			// Any one connected database switches the shared button to Disconnect.
			if (connParam.isConnected()) {
				btnConnect.setText(disconnectLabel);
			}

			HashSet		tablesToOpen = connParam.getTablesToOpen();
			Iterator	iter = tablesToOpen.iterator();
			TableConfigAdapter tableConfigAdapter = new TableConfigAdapter();

			while (iter.hasNext()) {
				// Each entry is joined onto the project directory to give the map file's path.
				mapName = project.getDirectory() + (String)iter.next();
				// Each table is bound to the database's connection before its map file is read
				// into it.
				table = new TDBTable(connParam.getConnection());
				tableConfigAdapter.readTableFile(mapName, table, connParam.getConnection());
				tableCollection.addTable(table);
			}
			// now that all tables has been loaded into the collection,
			// we need to go through them all again and fill in their cross reference properties
			try {
				for (int i = 0; i < tableCollection.getCount(); i++) {
					linkRelations(tableCollection.getDataByIndex(i), dbName);
				}
			} catch (TIndusException ie) {
				Logger.log(40000, this, ie.getMessage(), ie);
			}

		}
	}
    
	/**
	 * Sets each tab and logo image that is found on the class path and skips any that is missing,
	 * whitens the logo and catalog panels, and puts the panel holding the open and create buttons
	 * under the logo.
	 */
	private void loadTabIcons() {
		URL				iconURL;

    	iconURL = ClassLoader.getSystemResource("images/Primary.gif");
    	if (iconURL != null) {
    		// Indexes follow the order in which jbInit adds the tabs to tabMain.
    		tabMain.setIconAt(0, new ImageIcon(iconURL));
    	}
    	
    	iconURL = ClassLoader.getSystemResource("images/TableFields.gif");
    	if (iconURL != null) {
    		tabMain.setIconAt(1, new ImageIcon(iconURL));
    	}
    	
    	iconURL = ClassLoader.getSystemResource("images/Relationships.gif");
    	if (iconURL != null) {
    		tabMain.setIconAt(2, new ImageIcon(iconURL));
    	}
    	
    	iconURL = ClassLoader.getSystemResource("images/Logo.gif");
    	if (iconURL != null) {
    		lblLogo.setIcon(new ImageIcon(iconURL));
    	}

    	iconURL = ClassLoader.getSystemResource("images/Generate.gif");
    	if (iconURL != null) {
    		btnGenerate.setIcon(new ImageIcon(iconURL));
    	}

    	Color white = new Color(0xFF, 0xFF, 0xFF);
    	pnlLogo.setBackground(white);
    	pnlCatalog.setBackground(white);
    	
    	pnlLogo.add(jPanel34, BorderLayout.SOUTH);

	}

	/**
	 * The window icon is optional; a missing resource leaves the platform's default icon.
	 */
	private void setAppIcon() {
		try {
    		URL iconURL = ClassLoader.getSystemResource("images/AppIcon.gif");
    		if (iconURL != null) {
    			this.setIconImage(new ImageIcon(iconURL).getImage());
    		}
    	} catch (NullPointerException npe) {
    		npe.printStackTrace();
    	}
	}
	
	/**
	 * The open and new images are used by both the toolbar buttons and the logo-panel buttons. The
	 * toolbar ends up as Exit, separator, New, Open, Save, separator and the hidden Help button.
	 */
	private void setToolbarIcons() {
		URL		iconURL;

		try {
			iconURL = ClassLoader.getSystemResource("images/OpenFile.gif");
			if (iconURL != null) {
				btnOpenProject.setIcon(new ImageIcon(iconURL));
				btnOpenExistingProject.setIcon(new ImageIcon(iconURL));
			}

			iconURL = ClassLoader.getSystemResource("images/SaveProject.gif");
			if (iconURL != null) {
				btnSaveProject.setIcon(new ImageIcon(iconURL));
			}

			iconURL = ClassLoader.getSystemResource("images/Exit.gif");
			if (iconURL != null) {
				btnExit.setIcon(new ImageIcon(iconURL));
			}

			iconURL = ClassLoader.getSystemResource("images/Help.gif");
			if (iconURL != null) {
				btnHelp.setIcon(new ImageIcon(iconURL));
			}

			iconURL = ClassLoader.getSystemResource("images/NewProject.gif");
			if (iconURL != null) {
				btnNewProject.setIcon(new ImageIcon(iconURL));
				btnCreateNewProject.setIcon(new ImageIcon(iconURL));
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}
		    			
		btnOpenProject.setToolTipText("Open Project");
		btnOpenProject.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			btnOpenProject_actionPerformed(e);
    		}
    	});

		btnSaveProject.setToolTipText("Save project");
		btnSaveProject.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			btnSaveProject_actionPerformed(e);
    		}
    	});

    	btnExit.setToolTipText("Exit DBArchitect");
		// The toolbar Exit goes through the same save prompt as File, Exit.
		btnExit.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			jMenuFileExit_actionPerformed(e);
    		}
    	});
    	
		btnHelp.setToolTipText("Help");
		btnHelp.setVisible(false); // this button is not used

    	tlbMain.add(btnExit, null);
    	tlbMain.addSeparator();

		tlbMain.add(btnNewProject);
		tlbMain.add(btnOpenProject);
		tlbMain.add(btnSaveProject);
		tlbMain.addSeparator();
		tlbMain.add(btnHelp, null);
	}

	/**
	 * Does nothing unless the selected database is connected. Otherwise it switches the button to
	 * Disconnect, registers this frame for new tables, and either fetches every table at once or
	 * asks whether to pick some.
	 */
	public void establishConnection() {
		DbConnParam				currDb = getCurrentDbParam();
		TDBTableCollection		tableCollection = currDb.getTableCollection();
		
		if (!currDb.isConnected()) {
			return;
		}
		
		btnConnect.setText(disconnectLabel);
		// Registered before any fetch or pick, so every table reported afterwards can become a
		// tree node.
		tableCollection.addNewTableListener(this);

		if (chkDisplayAllTables.isSelected()) {
			refreshTableList();
		} else { // the following will ask the user if (s)he would like to add some tables
			if (TGlob.ask(this, "Would you like to add table(s) in the project?")) {
				addTables();
				DefaultMutableTreeNode			node = (DefaultMutableTreeNode) trvCatalog.getLastSelectedPathComponent();
				
				// The tree object is the lock that refreshTree and refreshTableList also take
				// while they change the tree's state.
				synchronized (trvCatalog) {
					trvCatalog.expandPath(new TreePath(node.getPath()));
				}
			}
		}
	}

	/**
	 * Either radio button reloads; loadTableFields reads which one is selected.
	 */
	private void onFieldModeChanged (ActionEvent e) {
		loadTableFields();
	}

	/**
	 * Rebuilds the dependents grid from the current table's dependents under the selected
	 * connection. Column 0 holds the AssociatedTable itself, which removeSelectedRelation reads
	 * back, and column 1 the child table's alias, which the user may edit. An empty collection
	 * leaves an empty grid.
	 */
	public void fillDependentRelationships() {
		String collectionName;
		try {
			collectionName = getCurrentDbParam().getConnectionName();
		} catch (NullPointerException npe) {
			TGlob.showErrorW(this, "Please select a node in the tree view");
			Logger.log(30000, this, "It seems that the user did not " +
					"select a table node in the tree view. The getCurrentDbConnParam " + 
					"method returned null", npe);
			return;
		}
		TDBTable		table = getCurrentTable();
		AssociatedTable		aTable;
		AssociatedTableCollection		dependents;
		int curRow;

		if (table == null) {
			return;
		}
		dependents = table.getAssociatedDependents(collectionName);
		associatedDependentsModel.removeAllElements();
		if (dependents.getCount() < 1) {
			formatRelationGrids(false, 0);
			return;
		}
		
		trackRelationChanges = false; // this will ensure that grid fill is not treated like a user action
	
		// The grid is recreated with exactly one row per relation, and the do-while below writes
		// every row; it runs only with at least one relation, as the check above returned
		// otherwise.
		formatRelationGrids(false, dependents.getCount());
		curRow = 0;
		dependents.first();
		do {
			aTable = dependents.getData();
			grdDependents.setValueAt(aTable, curRow, 0);
			grdDependents.setValueAt(aTable.getAssociatedChildObject().getTableNameAlias(), curRow, 1);
			curRow++;
		} while (dependents.next());
		// Tracking resumes only after the last row is written, so only later user edits reach
		// onRelationTableChanged.
		trackRelationChanges = true;
	}
	
	/**
	 * Lists the current table's fields in grdFields when the custom-fields radio is selected, one
	 * row per field in collection order; onFieldTableChanged relies on that order to map a row
	 * back to its field. With the default radio it shows an empty grid.
	 */
	private void loadTableFields() {
		int			row;
		// Cleared before any early return, so a null table, default mode or failed fetch leaves it
		// false and grid edits are ignored until the next complete fill.
		trackChanges = false; // this will ensure that grid fill is not treated like a user action
		int			i;
		
		TDBTable		table = getCurrentTable();
		
		if (table == null) {
		    return;
		}
		if (!rdbUseCustomFields.isSelected()) {
				rdbUseDefaultFields.setSelected(true);
				resetFieldsGrid(0);
		    return;
		}
		table.setPickFields(true); // this will prevent the overwrite of field details in the
									// table file.
		try {
			TGlob.hourGlass(this, true);
			// The hour glass is cleared on both the success and the failure path.
			table.fetchFields(false);
			TGlob.hourGlass(this, false);
		} catch (Exception e) {
			e.printStackTrace();
			TGlob.hourGlass(this, false);
			return;
		}

		TDBFieldCollection		fields = table.getFields();
		fields.first();
		TDBField	field;
		// Sizing the new grid to the field count also reattaches fieldListner through
		// formatFieldsTable.
		resetFieldsGrid(fields.getCount());
		row = 0;

		try {
			for (i = 0; i < fields.getCount(); i++) {
				// getData reads the collection's cursor, which first() put at the start and next()
				// moves on each pass.
				field = fields.getData();

				grdFields.setValueAt(field.getColumnName(), row, FIELD_NAME_INDEX);
				grdFields.setValueAt(field.getColumnAlias(), row, JAVA_FIELD_NAME_INDEX);
				// Written as Boolean objects, which onFieldTableChanged casts back when a check
				// cell changes.
				grdFields.setValueAt(field.isPK() ? Boolean.TRUE : Boolean.FALSE, row, PRIMARY_KEY_INDEX);
				grdFields.setValueAt(field.isIgnored() ? Boolean.TRUE : Boolean.FALSE, row, IGNORE_FIELD_INDEX);
				grdFields.setValueAt(field.isAutoInc() ? Boolean.TRUE : Boolean.FALSE, row, AUTO_INC_INDEX);
				grdFields.setValueAt(field.getJavaDataType(), row, JAVA_DATA_TYPE_INDEX);
				row++;
				fields.next();
			}
		} catch (TIndusException ie) {
			Logger.log(40000, this, ie.getMessage(), ie);
		}
		trackChanges = true;
	}
    
	/**
	 * Fetch all the fields and add them inside the node.
	 * @param dmtn	The table or view object.
	 */
	private void fetchChildFields(TDBTable table, DefaultMutableTreeNode dmtn) {
		TreeNodeObject			fieldObject;
		DefaultMutableTreeNode  fieldNode;
		
		// More than one child means the fields are loaded. A single child is either the GARBAGE
		// placeholder or one real field (FIELD_NODE), which the next check tells apart.
		if (dmtn.getChildCount() > 1) return; // already added
		// a single placeholder child (GARBAGE) means the fields were not fetched yet
		if (((TreeNodeObject)(((DefaultMutableTreeNode)dmtn.getChildAt(0)).getUserObject())).getType() == TreeNodeObject.GARBAGE) {
			Logger.log(10000, this, "Retrieving fields from the database");
			// Codes 2 here and -2 after the fetch bracket the load, as in
			// btnGenerate_actionPerformed.
			new SecondThread(this, 2);
			dmtn.removeAllChildren();
			try {
				table.fetchFields(false);
				for (int i = 0; i < table.getFields().getCount(); i++) {
					fieldObject = new TreeNodeObject(TreeNodeObject.FIELD_NODE, table.getFields().getByIndex(i));
					// false makes each field node a leaf.
					fieldNode = new DefaultMutableTreeNode(fieldObject, false);
					dmtn.add(fieldNode);
				}
			} catch (SQLException se) {
				Logger.log(40000, this, "Error occurred while fetching the fields", se);
			} catch (TIndusException ie) {
				Logger.log(40000, this, "Error occurred while fetching the fields", ie);
			}
			// Runs after either catch as well, so a failed fetch still clears the hour glass,
			// leaving the node with no children at all.
			TGlob.hourGlass(this, false);
			new SecondThread(this, -2);
		}
	}
    
    /**
     * Fills the driver combo from the configured driver list and makes both connection combos
     * editable.
     */
    private void initDriverCombos() {
    	cmbJDBCDriverClass.setEditable(true);

		// The listener is added before the items, so when the first driver added becomes the
		// selection its URLs are loaded through onDriverChanged.
		cmbJDBCDriverClass.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			onDriverChanged(e);
    		}
    	});

		cmbConnectionUrl.setEditable(true);

		Enumeration			drivers = JdbcDriverConfigAdapter.getInstance().getDriverList();
		while (drivers.hasMoreElements()) {
			cmbJDBCDriverClass.addItem(drivers.nextElement());
		}
    	
	}

	/**
	 * Mirror of fillDependentRelationships for the parents grid, where column 1 shows the parent
	 * table's alias.
	 */
	public void fillParentRelationships() {
		TDBTable					table = getCurrentTable();
		AssociatedTableCollection	parents;
		AssociatedTable				aTable;
		int curRow;

		if (table == null) {
			return;
		}
		String collectionName;
		try {
			collectionName = getCurrentDbParam().getConnectionName();
		} catch (NullPointerException npe) {
			TGlob.showErrorW(this, "Please select a node in the tree view");
			Logger.log(30000, this, "It seems that the user did not " +
					"select a table node in the tree view. The getCurrentDbConnParam " + 
					"method returned null", npe);
			return;
		}
		Logger.log(10000, this, "About to get relationships for " + table.toString());
		parents = table.getAssociatedParents(collectionName);
		associatedParentsModel.removeAllElements();
		// An empty collection still replaces the grid, which clears rows left from the previous
		// table.
		if (parents.getCount() < 1) {
			formatRelationGrids(true, 0);
			return;
		}
		
		trackRelationChanges = false; // this will ensure that grid fill is not treated like a user action
	
		formatRelationGrids(true, parents.getCount());
		curRow = 0;
		parents.first();
		do {
			aTable = parents.getData();
			grdParents.setValueAt(aTable, curRow, 0);
			grdParents.setValueAt(aTable.getAssociatedParentObject().getTableNameAlias(), curRow, 1);
			curRow++;
		} while (parents.next());
		trackRelationChanges = true;
	}
    
	/**
	 * Attaches fieldListner to the current grid's model, turns off auto-resize so the set widths
	 * hold, and gives each of the six columns its header text and width, plus a combo editor for
	 * the Java type.
	 */
	void formatFieldsTable() {
		grdFields.getModel().addTableModelListener(fieldListner);

		grdFields.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn		currentColumn = grdFields.getColumn(grdFields.getColumnName(FIELD_NAME_INDEX));
		currentColumn.setHeaderValue(FIELD_NAME);
		currentColumn.setPreferredWidth(170);

		currentColumn = grdFields.getColumn(grdFields.getColumnName(JAVA_FIELD_NAME_INDEX));
		currentColumn.setHeaderValue(JAVA_FIELD_NAME);
		currentColumn.setPreferredWidth(150);

		currentColumn = grdFields.getColumn(grdFields.getColumnName(JAVA_DATA_TYPE_INDEX));
		currentColumn.setHeaderValue(JAVA_DATA_TYPE);
		currentColumn.setPreferredWidth(100);
		// Editing the Java type cell offers the same type list as the field detail panel.
		currentColumn.setCellEditor(new DefaultCellEditor(cmbJavaDataType4Grid));
		
		currentColumn = grdFields.getColumn(grdFields.getColumnName(PRIMARY_KEY_INDEX));
		currentColumn.setHeaderValue(PRIMARY_KEY);
		currentColumn.setPreferredWidth(90);

		currentColumn = grdFields.getColumn(grdFields.getColumnName(IGNORE_FIELD_INDEX));
		currentColumn.setHeaderValue(IGNORE_FIELD);
		currentColumn.setPreferredWidth(90);

		currentColumn = grdFields.getColumn(grdFields.getColumnName(AUTO_INC_INDEX));
		currentColumn.setHeaderValue(AUTO_INC);
		currentColumn.setPreferredWidth(90);

	}

	/**
	 * Clear the current table and put all the name value pairs 
	 * for a give template. The name value pairs are taken from
	 * the code generator's getSpecificParams method.
	 */
	private void loadSpecificParams(TDBTable selectedTable) {
		String						selectedTemplate;

		if (selectedTable == null) {
			return;
		}

		selectedTemplate = (String) cmbTemplates.getSelectedItem();
		// The generator is created without a connection, only to ask for its name-value pairs for
		// the alias currently in the text box.
		CodeGenerator      codeGenerator = CodeGeneratorFactory.createGenerator(AvailableTemplateMap.getTemplateClassName(selectedTemplate), null);
		OrderedMap          		   nameValuePairs = codeGenerator.getSpecificParams(txtTableNameAlias.getText());
		replaceTableNamePlaceholders(nameValuePairs, selectedTable);

		// The new grid is stored in the field as well as shown, because generateCode reads the
		// parameter values from grdSpecificParams.
		grdSpecificParams = new SpecificParamTable(nameValuePairs);
		scrSpecificParams.getViewport().add(grdSpecificParams, null);
		codeGenerator = null;
	}

	/**
	 * Replaces one relation grid with a fresh one of rowCount rows: adding it to the viewport
	 * swaps out the old grid, and the relation listener is attached to the new model. isParent
	 * picks the parents grid, otherwise the dependents grid.
	 */
	void formatRelationGrids(boolean isParent, int rowCount) {
		if (isParent) {
			grdParents = new AssociatedJTable(rowCount); // a way to clear the data
	  		scrParents.getViewport().add(grdParents, null);
	  		grdParents.getModel().addTableModelListener(relationGridListner);
		} else {
			grdDependents = new AssociatedJTable(rowCount); // a way to clear the data
	  		scrDependents.getViewport().add(grdDependents, null);
	  		grdDependents.getModel().addTableModelListener(relationGridListner);
		}
	}

	/**
	 * Generates code for the current table: checks the table, its fields and its database, builds
	 * the generator for the selected template on the live connection, makes sure primary keys are
	 * known, then hands a ParamHolder to the generator and opens the files listed in it.
	 * TIndusException, IOException and SQLException are only logged.
	 */
	private void generateCode() {
		try {
			TDBTable			table = getCurrentTable();

			if (table == null) {
				Logger.log(40000, this, "Table object is null");
				return;
			}

			if (table.getFields() == null) {
				Logger.log(40000, this, "Table.fields object is null");
				return;
			}
			
			DbConnParam		dbConnParam = getCurrentDbParam();
			if (dbConnParam == null) {
				Logger.log(40000, this, "dbConnParam object is null");
				return;
			}
			CodeGenerator	cg = CodeGeneratorFactory.createGenerator(AvailableTemplateMap.getTemplateClassName((String)cmbTemplates.getSelectedItem()), dbConnParam.getConnection());
			if (cg == null) {
				TGlob.showErrorW(this, "Invalid template object. Cannot continue");
				return;
			}

			// if the primary keys are not part of the fields that will
			// be generated, we must know the primary keys before calling
			// generateCode. The following bit of code will fetch the 
			// fields and then check the primary keys. If the user has
			// not checked any field as primary key, the select tables
			// dialog is launched for him to select the primary keys.

			table.fetchFields(false);
			// An empty key list opens SelectTables for this table; cancelling it stops generation
			// with nothing written.
			Vector v = table.getPrimaryKeys();
			if (v.size() == 0) {
				SelectTables dlg = new SelectTables(this, "Select fields", true);
				TGlob.centerForm(dlg, this);
				if (!dlg.doModal(table)) {
					return;
				}
			}

			HashMap templateSpecificValues = grdSpecificParams.getData();
			// Fixed order in the array: driver class, URL, user id, password at indexes 0 to 3.
			String[]	connectionParams = new String[4];
			connectionParams[0] = dbConnParam.getJdbcDriverClass();
			connectionParams[1] = dbConnParam.getConnectionUrl();
			connectionParams[2] = dbConnParam.getUserId();
			connectionParams[3] = dbConnParam.getPassword();

			// The output directory and package name are taken as typed; showGeneratedFiles
			// afterwards reads the file names from this same holder.
			ParamHolder pHolder = new ParamHolder(
										txtOutputDir.getText(),
			   				   				    txtPackageName.getText(),
				   				   				table,
				   				   				project.getCompanyName(),
				   				   				project.getCopyrightInfo(),
				   				   				chkSchema.isSelected(),
				   				   				chkIncludeRelationships.isSelected(),
												templateSpecificValues,
												dbConnParam.getConnectionName(),
												connectionParams
				   								);
			cg.generateCode(pHolder);
			showGeneratedFiles(pHolder);
		} catch (TIndusException ie) {
			Logger.log(40000, this, ie.getMessage(), ie);
		} catch (IOException ioe) {
			Logger.log(40000, this, ioe.getMessage(), ioe);
		} catch (SQLException se) {
			Logger.log(40000, this, se.getMessage(), se);
		}
	}
	
	/**
	 * Finds the connection parameters by the name of the database node above the selection. When
	 * there is no such node, getCurrentDatabaseNodeObject throws NullPointerException rather than
	 * returning null, which is why several callers catch that exception.
	 */
	private DbConnParam getCurrentDbParam() {
		TreeNodeObject			node = getCurrentDatabaseNodeObject();
		
		if (node == null) {
			return null;
		} else {
			return project.getDatabaseParam(node.toString());
		}
	}
    
	/**
	 * Resolves the selection to its table: a table or view node gives its own table, a field node
	 * the table it belongs to, and a node with no table or view above it gives null.
	 */
	private TDBTable getCurrentTable() {
		TDBTable						selectedTable;
		DefaultMutableTreeNode			node = (DefaultMutableTreeNode) trvCatalog.getLastSelectedPathComponent();
		TreeNodeObject					treeNode;
		
		if (node == null) {
			return null;
		}

		treeNode = (TreeNodeObject)(node.getUserObject());
		while (true) {
			// walk up to the nearest table (2) or view (3) node
			while ((treeNode.getType() != TreeNodeObject.TABLE_NODE) &&
					(treeNode.getType() != TreeNodeObject.VIEW_NODE)) {
				node = (DefaultMutableTreeNode) node.getParent();
				if (node == null) {
					return null;
				}
				treeNode = (TreeNodeObject)(node.getUserObject());
			}
			
			if (treeNode.getPayLoad() instanceof TDBTable) {
				selectedTable = (TDBTable) treeNode.getPayLoad();
				return selectedTable;
			}
			Logger.log(40000, this, "The Payload of a database node is not of type TDBTable");
		}
	}
    
	private TreeNodeObject getCurrentDatabaseNodeObject() {
		return (TreeNodeObject)(findDatabaseNode().getUserObject());
	}

	/**
	 * Walks up from the selection to the nearest database node (DATABASE_NODE). Returns null when nothing
	 * is selected or the walk passes the root, as it does from the project node.
	 */
	private DefaultMutableTreeNode findDatabaseNode() {
		DefaultMutableTreeNode			node = (DefaultMutableTreeNode) trvCatalog.getLastSelectedPathComponent();
		TreeNodeObject					treeNode;

		if (node == null) {
			return null;
		}
		
		treeNode = (TreeNodeObject)(node.getUserObject());

		while (treeNode.getType() != TreeNodeObject.DATABASE_NODE) {
			node = (DefaultMutableTreeNode) node.getParent();
			if (node == null) {
				return null;
			}
			treeNode = (TreeNodeObject)(node.getUserObject());
			Logger.log(10000, this, "Did not find the database node. Will go up one level.");
		}
		
		return node;
	}

	/**
	 * Unlike the find methods, this does not walk up the tree; it returns the selected node's own
	 * object, or null with nothing selected.
	 */
	private TreeNodeObject getSelectedNodeObject() {
		DefaultMutableTreeNode			node = (DefaultMutableTreeNode) trvCatalog.getLastSelectedPathComponent();

		if (node == null) {
			return null;
		}

		return (TreeNodeObject)(node.getUserObject());
	}
	
	/**
	 * Null gives the tableMaps directory itself; a table adds its map file name. Example: with a
	 * project directory of /work/, FILE_SEP of / and a map file CUSTOMER.map, the result is
	 * /work/tableMaps/CUSTOMER.map.
	 */
	private String tableMapPath(TDBTable table) {
		if (table == null) {
			return project.getDirectory() + "tableMaps" + TGlob.FILE_SEP;
		}
		return project.getDirectory() + "tableMaps" + TGlob.FILE_SEP + table.getMapFileName();
	}

	private boolean isBetaExpired() {
		Calendar 			cal;
		
		cal = Calendar.getInstance();
		cal.set(2002, Calendar.MAY, 1);
		if (cal.getTime().getTime() < System.currentTimeMillis()) {
			TGlob.showMsgW(this, "This beta version has expired. Please download the latest \n" +
					"version from our web site. http://www.vendor.example.");
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when a license file exists at the path given by the dbarchitect.license
	 * system property or its default, its stored hash equals the one TGlob computes from the
	 * adapter's text, and the remaining days are not zero. Each failure shows a message and
	 * returns false, and the constructor then exits.
	 */
	private boolean checkLicense() {
		
		String message = 	"You must obtain a license file from Acme Tools in order to activate\n" +
							"your 30 days evaluation copy. Click 'Yes' to register now.";

		message = "A license file is not found. Please click the YES button to obtain one. It is FREE";
		
		try {
			String				licFileLocation = System.getProperty("dbarchitect.license", "license/dbArchitect.lic");
			
			// Without a license file the user may register, but the application does not start.
			File file = new File(licFileLocation);
			if (!file.exists()) {
				if (TGlob.ask(this, message)) {
					RegisterMe regWindow = new RegisterMe(this, "DBArchitect registration", true);
					regWindow.show();
					return false;
				} else {
					return false;
				}
			}			

			licenseAdapter = new LicenseAdapter(licFileLocation);
			if (TGlob.isDev()) {
			}		
			String hCode = licenseAdapter.getHashCode();
			if (TGlob.isDev()) {
				System.out.println("Hash code should be: " + TGlob.createHashCode(licenseAdapter.toString()));
				System.out.println("Hash code is:        " + hCode);					
			}		
			if (!TGlob.createHashCode(licenseAdapter.toString()).equals(hCode)) {
				TGlob.showErrorW(this, "License file is corrupted.\n" +
									   "You must obtain a license file before proceeding.\n\n" + 
									   "Please visit:\n" + 
									   "http://www.vendor.example/dbarchitect\n\n" + 
									   "for details");
				return false;
			}
			if (licenseAdapter.getRemaingDays() == 0) {
				TGlob.showErrorW(this, "The evaluation period is over.\n" +
									   "You must purchase a license if you wish to use DBArchitect.\n\n" + 
									   "For details visit:\n" + 
									   "http://www.vendor.example/dbarchitect");
				return false;
			}
		} catch (InvalidLicenseException lae) {
			TGlob.showErrorW(this, "License file is either not present or is corrupted.\n" +
									"You must obtain a license file before proceeding.\n\n" + 
									"Please visit:\n" + 
									"http://www.vendor.example/dbarchitect\n\n" + 
									"for details");
			// Cleared so that no partly read license stays in the field.
			licenseAdapter = null;
			return false;
		}

		return true;
	}
		
	/**
	 * Writes the combo's type to selectedField; valueChanged sets selectedField before it selects
	 * the combo item.
	 */
	private void onJavaDataTypeChanged(ActionEvent e) {
		selectedField.setJavaDataType((String)cmbJavaDataType.getSelectedItem());
	}
	
    /**
     * Replaces the URL list with the URLs configured for the chosen driver while keeping whatever
     * URL was selected or typed. Example: the user types a URL and then switches driver; the list
     * changes, but the typed text is selected again, which the editable combo accepts even when it
     * is not in the list.
     */
    private void onDriverChanged(ActionEvent e) {
		String driverName = (String) cmbJDBCDriverClass.getSelectedItem();

		// An empty or blank driver entry changes nothing.
		if (driverName == null || driverName.trim().length() == 0) {
			return;
		}
		
		String			beforeDeletion = (String) cmbConnectionUrl.getSelectedItem();
		
		cmbConnectionUrl.removeAllItems();
		ArrayList		urls = JdbcDriverConfigAdapter.getInstance().getAssociatedUrl(driverName);
		int				i;
		
		// A driver with no configured URLs leaves the list empty.
		if (urls != null) {
			for (i = 0; i < urls.size(); i++) {
				cmbConnectionUrl.addItem(urls.get(i));
			}
		}

		// Only a non-blank previous URL is restored.
		if (beforeDeletion != null && beforeDeletion.trim().length() > 0) {
			cmbConnectionUrl.setSelectedItem(beforeDeletion);
		}
	}
    
	/**
	 * The open project is closed, as Close Project does, only after a file is chosen, so
	 * cancelling the chooser leaves the current project as it is. A project without saved
	 * passwords asks for a login for each database, again while the server refuses it; cancelling
	 * any login drops the newly opened project.
	 */
	private void openProject() {
		final JFileChooser  chooser = new JFileChooser();
		File				defaultLoc;
		
		String currentDir = System.getProperty("user.dir");
		// Starts in a projects folder under the working directory when that folder exists,
		// otherwise in the working directory.
		defaultLoc = new File(currentDir + TGlob.FILE_SEP + "projects");

		if (defaultLoc.exists()) {
			chooser.setCurrentDirectory(defaultLoc);
		} else {
			chooser.setCurrentDirectory(new File(currentDir));
		}
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		CustomFileFilter	filter = new CustomFileFilter();
		filter.addExtension("dbp");
		filter.setDescription("DBArchitect Project");
		chooser.setFileFilter(filter);
 
		int returnVal = chooser.showDialog(this, "Select File");
   		if(returnVal == JFileChooser.APPROVE_OPTION) {
        
        	if (!closeProject()) {
        		return;
        	}

			// Code 2 while reading; the hour glass is cleared both on the cancelled-login exit and
			// at the end.
			new SecondThread(this, 2);
			project = new DBAProject();
			project.setFileName(chooser.getSelectedFile().getPath());
			
			Logger.log(10000, this, "Select file = " + project.getFileName());
			Logger.log(10000, this, "Select directory = " + project.getDirectory());
			
			ProjectConfigAdapter		configAdapter = new ProjectConfigAdapter(project.getFileName());
			configAdapter.openFile(project);

			if (!project.isPasswordSaved()) {
				Enumeration 			databaseNames = project.getDatabaseNames();	
				DbConnParam				dbConnParam;
				String					dbConnName;
				DlgLogin				dlg;
				while (databaseNames.hasMoreElements()) {
					dbConnName = (String) databaseNames.nextElement();
					dbConnParam = project.getDatabaseParam(dbConnName);
					// The project file holds a placeholder, not the password
					dbConnParam.setPassword("");
					do {
						dlg = new DlgLogin(this, "Database Login", true);
						TGlob.centerForm(dlg, this);
						// A false result means the login was given up; otherwise the loop repeats
						// while the parameters still hold no connection.
						if (!dlg.doModal(dbConnParam)) {
							project.close();
							project = null;
							TGlob.hourGlass(this, false);
							return;
						}
					} while (dbConnParam.getConnection() == null);
				}
				// The check box mirrors the project's flag, so a later save keeps the same choice.
				chkSavePassword.setSelected(false);
			} else {
				chkSavePassword.setSelected(true);
			}
			// The tree must exist before loadDatabases, which looks up each database node in it.
			initProjectTree(project.getProjectName());
			loadDatabases();
			TGlob.hourGlass(this, false);
    	}
	}
	
    /**
     * Retrieves a list of tables and adds/updates the tree.
     *
     */
    public void refreshTableList() {
    	DefaultMutableTreeNode 			node = (DefaultMutableTreeNode) trvCatalog.getLastSelectedPathComponent();
    	DbConnParam						currDb = getCurrentDbParam();
    	TDBTableCollection				tableCollection = currDb.getTableCollection();
    	
		try {
			// Errors come back as SQLException, handled below.
			tableCollection.fetchTables();

			// Expands the selected node so new children show; the tree object is the lock
			// refreshTree also takes.
			synchronized (trvCatalog) {
				trvCatalog.expandPath(new TreePath(node.getPath()));
			}
		} catch (SQLException se) {
			// A failed fetch is shown to the user and logged, and the tree is not expanded.
			TGlob.showErrorW(this, se.getMessage());				
			Logger.log(40000, this, "Could not fetch a list of table", se);
		}
    }

    /**
     * Removes the relation in the selected row of one grid from both tables it links, then refills
     * both grids; with no row selected it only shows an error.
     */
    private void removeSelectedRelation(int type) {
		int		row;
	    JTable      				currentGrid = null;
		AssociatedTable     		aTable;
		
		// 2 = dependents grid, 1 = parents grid
		if (type == 2) {
			currentGrid = grdDependents;
		} else if (type == 1) {
			currentGrid = grdParents;
		} else {
			return; // this should not happen
		}
		
		row = currentGrid.getSelectedRow();
		if (row < 0) {
		    TGlob.showErrorW(this, "Please select a row to delete");
		    return;
		}
		
		// Column 0 holds the AssociatedTable, put there by the fill methods.
		aTable = (AssociatedTable) currentGrid.getValueAt(row, 0);
		TDBTable						anyTable = aTable.getAssociatedChildObject();
		String collectionName = getCurrentDbParam().getConnectionName();
		// Drops the link from the parent table's dependents, then from the child table's parents,
		// which may be the same table.
		aTable.getAssociatedParentObject().getAssociatedDependents(collectionName).removeRelation(aTable);
		anyTable.getAssociatedParents(collectionName).removeRelation(aTable);

		// Both grids, as a table that references itself shows the relation in each
		fillDependentRelationships();
		fillParentRelationships();
	}
   
	/**
	 * Removes the relation only from the table on the other side; the given table's own
	 * collections are left untouched, since deleteTable drops that table next. Example: A depends
	 * on B, so the relation's child is A and its parent is B; deleting B calls this with B, the
	 * child A is not B, and the relation leaves A's parents.
	 */
	private void unlinkRelation(TDBTable table, AssociatedTable aTable, 
			String collectionName) {
		if (aTable.getAssociatedChildObject().equals(table)) { 
			// we cannot say "if table.isDependent" because:
			// For example we have tables A and B. Table A depends on table B.
			// In the previous if statement we are checking to see if A is the dependent
			// or the parent.

			TDBTable secondTable = aTable.getAssociatedParentObject();
			secondTable.getAssociatedDependents(collectionName).removeRelation(aTable);
		} else { // lets delete it from the parent list
			TDBTable secondTable = aTable.getAssociatedChildObject();
			secondTable.getAssociatedParents(collectionName).removeRelation(aTable);
		}
	}

	/**
	 * Only plain tables (TABLE_NODE) can be removed, not views. Relations in both directions are
	 * unlinked before the table leaves the collection and the tree.
	 */
	private void deleteTable() {
		if (project == null || trvCatalog == null || trvCatalog.getLastSelectedPathComponent() == null) {
		    TGlob.showErrorW(this, "You must select a table node before deleting it.");
		    return;
		}
		DefaultMutableTreeNode					node = (DefaultMutableTreeNode) trvCatalog.getLastSelectedPathComponent();
		TreeNodeObject          nodeObject = (TreeNodeObject) node.getUserObject();
		
		if (nodeObject.getType() != TreeNodeObject.TABLE_NODE) {
		    TGlob.showErrorW(this, "You must select a table node before deleting it.");
		    return;
		}

		TDBTable				table = (TDBTable)(nodeObject.getPayLoad());
		int						i;

		DbConnParam dbConnParam = getCurrentDbParam();
		String collectionName = dbConnParam.getConnectionName();

		// Holders from both directions go into one list, used only for the confirmation text.
		ArrayList				relatives = table.getAssociatedDependentHolders(null);
		AssociatedTable		aTable;
		Logger.log(10000, this, "Total Dependents are: " + relatives.size());

		table.getAssociatedParentHolders(relatives);
		Logger.log(10000, this, "Total Dependents + Parents are: " + relatives.size());
		StringBuffer			msg = new StringBuffer(512);
		
		if (relatives.size() > 0) {
			msg.append(table.toString()).append(" is has referential ");
			msg.append("integrity constraints definded for: \n\n");

			TableNameHolder holder;
			for (i = 0; i < relatives.size(); i++) {
				holder = (TableNameHolder) relatives.get(i); 
				msg.append(holder.toString()).append("\n");
			}
			msg.append("\nDeletion will also remove these constraints. Do you wish to continue?");
		} else {
			msg.append("Are you sure you want to delete ").append(table.toString()).append(" from the project?");
		}

		// Declining leaves the table and all its relations as they were.
		if (!TGlob.ask(this, msg.toString())) {
			return;
		}

		// the following code will delete the dependents and the parents

		AssociatedTableCollection associatedTables = table.getAssociatedDependents(collectionName);
		Logger.log(10000, this, "Total dependents = " + associatedTables.getCount());

		for (i = 0; i < associatedTables.getCount(); i++) {
			aTable = associatedTables.getDataByIndex(i);
			unlinkRelation(table, aTable, collectionName);
		}

		associatedTables = table.getAssociatedParents(collectionName);
		Logger.log(10000, this, "Total parents = " + associatedTables.getCount());

		for (i = 0; i < associatedTables.getCount(); i++) {
			aTable = associatedTables.getDataByIndex(i);
			unlinkRelation(table, aTable, collectionName);
		}

		// The table leaves the collection only after every relation in both directions has been
		// unlinked from the other tables.
		dbConnParam.getTableCollection().removeTable(table);
		node.removeFromParent();
		// Row 1 is the first visible row below the root; selecting it fires valueChanged, so the
		// detail panel stops showing the removed table.
		trvCatalog.setSelectionRow(1);
		refreshTree();
	}

	/**
	 * The specific values may contain a place holder that represents table name.
	 * Currently, it is denoted by a "%TABLENAME%" in the value portion of the
	 * name-value pair.
	 * This method will get rid of the place holder with the table name specified 
	 * by the table object.
	 * 
	 * @param nameValuePairs
	 * @param table
	 */
	private void replaceTableNamePlaceholders(OrderedMap nameValuePairs, TDBTable table ) {
		for (int i = 0; i < nameValuePairs.size(); i++) {
			// Each value is cast to String, so the map must hold only strings; values are replaced
			// by index, keeping names and order.
			String value = (String) nameValuePairs.getValueByIndex(i);
			nameValuePairs.replace(i, TGlob.replaceStr(value, "%TABLENAME%", table.getTableName()));
		}
	}
	 	
  /**
   * Writes the project file and, once that succeeds, one map file per table for each connected
   * database. A failed table save is reported but the method still returns true; map files of
   * unconnected databases are not rewritten.
   */
  private boolean saveProject() {
    	String  				pFileName;
		boolean					retVal;
		String					paramName;
		DbConnParam				dbParam;

		if (project == null) {
			TGlob.showMsgW(this, "Nothing to save. You must create a project before saving it.");
			return false;
		}
    	pFileName = project.getFileName();
		ProjectConfigAdapter	pConfigAdapter = new ProjectConfigAdapter(pFileName);
		
		// The check box decides whether the project file keeps passwords.
		project.setPasswordSaved(chkSavePassword.isSelected());
		if (project.isPasswordSaved()) {
			Logger.log(10000, this, "Will save password in file");
		}
		new SecondThread(this, 2);
		retVal = pConfigAdapter.saveFile(project);
    	if (retVal) {
    		Enumeration  pDatabases = project.getDatabaseNames();
    		while (pDatabases.hasMoreElements()) {
    			paramName = (String) pDatabases.nextElement();
    			dbParam = project.getDatabaseParam(paramName);
				if (dbParam.isConnected()) {
    				// The database's name is handed on with its tables to the map files.
    				if (!saveTables(dbParam.getTableCollection(), paramName)) {
    					TGlob.showErrorW(this, "Error saving database one or more table file");
    				}
    			}
    		}
    		statusBar.setText("Project successfully saved...");
   			TGlob.hourGlass(this, false);
    		return true;
    	} else {
    		TGlob.hourGlass(this, false);
    		return false;
    	}
    }
	
	/**
	 * Creates the tableMaps directory when needed and writes each table's map file there. The
	 * first table that fails stops the loop with false, leaving the later tables unwritten.
	 */
	private boolean saveTables(TDBTableCollection tables, String collectionName) {
		TableConfigAdapter		configAdapter = new TableConfigAdapter();
		File					dirToSave = new File(tableMapPath(null));
		TDBTable				table;

		if (!dirToSave.exists()) { // dir is tableMaps
			dirToSave.mkdirs();
		}

		try {
			for (int i = 0; i < tables.getCount(); i++) {
				table = tables.getDataByIndex(i);
				if (!configAdapter.saveTable(table, tableMapPath(table), collectionName))
					return false;
			}
		} catch (TIndusException ie) {
			Logger.log(40000, this, ie.getMessage());
			return false;
		} catch (Exception e) {
			Logger.log(40000, this, e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Depth-first search from node, looking at most depth levels down and returning the first
	 * match found.
	 */
	private DefaultMutableTreeNode findNode(DefaultMutableTreeNode node, String searchStr, int depth) {

		if (node.toString() == searchStr) { // let it return the first value found
			return node;
		}

		// At depth 0 the node itself is still tested, but not its children.
		if (depth == 0) {
			return null;
		}

		DefaultMutableTreeNode			childNode, result;

		for (Enumeration e = node.children(); e.hasMoreElements();) {
			childNode = (DefaultMutableTreeNode) e.nextElement();
			
			result = findNode(childNode, searchStr, depth - 1);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Sets the relationship and field tabs from the table's flags. Applied relations fill both
	 * grids, otherwise both are emptied; a table set to pick fields shows its field grid,
	 * otherwise the default radio and an empty grid.
	 */
	private void loadTableOptions() {
		TDBTable table = getCurrentTable();
		
		if (table == null) {
			Logger.log(40000, this, 
					"TDBTable object is null. This could happen if the " +
					"user did not a table node");
			return;
		}
		if (table.isRelationApplied()) {
			chkIncludeRelationships.setSelected(true);
			fillParentRelationships();
			fillDependentRelationships();
		} else {
			chkIncludeRelationships.setSelected(false);
			formatRelationGrids(true, 0);
			formatRelationGrids(false, 0);
		}

		if (table.getPickFields()) {
			rdbUseCustomFields.setSelected(true);
			loadTableFields();
		} else {
			rdbUseDefaultFields.setSelected(true);
			resetFieldsGrid(0);
		}
	}

	/**
	 * Selects the first item equal to objectToMatch; when none matches, the selection stays as it
	 * was and a note is logged.
	 */
	private void selectComboItem(JComboBox cmbBox, Object objectToMatch) {
		if (cmbBox == null) {
			Logger.log(40000, this, "The setIndexForCombo was called, but the combobox object is null.");
			return;
		}

		for (int i = 0; i < cmbBox.getItemCount(); i++) {
			if (cmbBox.getItemAt(i).equals(objectToMatch)) {
				cmbBox.setSelectedIndex(i);
				return;
			}
		}
		Logger.log(10000, this, objectToMatch.toString() + " was not found in " + cmbBox.getName() + " combo box");
	}
	
	/**
	 * Adding the new grid to the viewport replaces the old one, and formatFieldsTable attaches
	 * fieldListner to the new model; without that step, edits in the fresh grid would never reach
	 * the fields.
	 */
	private void resetFieldsGrid(int rowCount) {
		grdFields = new FieldDetailTable(rowCount, 6); // will take car of the current count
  		scrFields.getViewport().add(grdFields, null); // this is so that some values disappear from table
  		formatFieldsTable();
	}
	
  /**
   * Builds the catalog tree: a project root (ROOT_NODE) with one database node (DATABASE_NODE) per
   * connection. Table nodes come later through tableAdded. Does nothing without a project, which
   * is the case when jbInit calls it.
   */
  private void initProjectTree(String projectName) {
	final String				rootProjectName = projectName;
    TreeNodeObject				rootNode;
    Enumeration					eDbConn;
    TreeNodeObject				dbNode;
	String				  		paramName;
	
	if (project == null) {
		return;
	}

	// A project without a file name gets an empty tree that is not placed in the catalog panel.
	if (project.getFileName() == null || project.getFileName().trim().length() == 0) {
		trvCatalog = new JTree();
		return;
	}

	rootNode = new TreeNodeObject(TreeNodeObject.ROOT_NODE, rootProjectName);
	projectNode = new DefaultMutableTreeNode(rootNode);
	
    //Create the tree.
    trvCatalog = new JTree(projectNode);
    scrCatalog.getViewport().add(trvCatalog, null);
    //Create the scroll pane and add the tree to it. 
    pnlCatalog.add(scrCatalog,BorderLayout.CENTER);
    //Listen for when the selection changes.
    trvCatalog.addTreeSelectionListener(this);
	trvCatalog.addTreeWillExpandListener(this);

	eDbConn = project.getDatabaseNames();

	while (eDbConn.hasMoreElements()) {
		paramName = (String) eDbConn.nextElement();
		// Database nodes carry the connection names, which getCurrentDbParam and loadDatabases
		// later use to look the connections up.
		dbNode = new TreeNodeObject(TreeNodeObject.DATABASE_NODE, paramName);
		projectNode.add(new DefaultMutableTreeNode(dbNode));
	}

	refreshTree();
	
    CatalogCellRenderer        cellRenderer = new CatalogCellRenderer();
    trvCatalog.setCellRenderer(cellRenderer);

    lblProjectName.setText(project.getProjectName());
    lblLocation.setText(project.getFileName());
    lblCompanyName.setText(project.getCompanyName());

    // Selecting the root fires valueChanged, which shows the project panel with the labels just
    // filled.
    trvCatalog.setSelectionPath(new TreePath(projectNode.getPath()));
  }

	/**
	 * Appends a table or view node under currentDatabaseNode with one GARBAGE child, so the node
	 * shows as expandable and treeWillExpand later swaps in the fields; the status bar shows each
	 * table as it arrives.
	 */
	public void tableAdded(TDBTable table) {
		statusBar.setText(table.toString());
		DefaultMutableTreeNode  tableNode; 
		DefaultMutableTreeNode  fieldNode;
		TreeNodeObject			tableObject;
		int						tableType;
		
		// Any type other than "view" (in any case), system tables included, becomes a TABLE_NODE
		// node. Only TABLE_NODE nodes can be removed by deleteTable.
		if (table.getTableType().equalsIgnoreCase("view")) {
			tableType = TreeNodeObject.VIEW_NODE;
		} else { // this could be a system table. For now we are just going to treat it as a table
			tableType = TreeNodeObject.TABLE_NODE;
		}
		tableObject = new TreeNodeObject(tableType, table);
		tableNode = new DefaultMutableTreeNode(tableObject, true);
		// placeholder child, replaced by the real fields when the node is expanded
		fieldNode = new DefaultMutableTreeNode(new TreeNodeObject(TreeNodeObject.GARBAGE, "."), true);
		tableNode.add(fieldNode);
		currentDatabaseNode.add(tableNode);
	}
	
    private void onTemplateChanged (ActionEvent e) {
    	loadTableDetail();
    }
    
	/**
	 * Status 1 queues the tree refresh and the clearing of the status text with invokeLater, so
	 * that work runs on the event dispatch thread whatever thread reports the status. Every code
	 * ends with the hour glass removed.
	 */
	public void threadStatus(int statCode) {

		if (statCode == 1) {
			Runnable 			notifier = new Runnable() {
				public void run() {
					refreshTree();
					statusBar.setText(" ");
				}
			};
			SwingUtilities.invokeLater(notifier); 
		} else if (statCode == 2) {
			TGlob.hourGlass(this, false);
		}

		TGlob.hourGlass(this, false); // Make sure the hour glass is removed
	}
	
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		return;
	}
	
	/**
	 * Loads a table's or view's fields the first time its node opens; other nodes expand as they
	 * are.
	 */
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		
		if (!(event.getPath().getLastPathComponent() instanceof DefaultMutableTreeNode)) {
			return;
		}

		DefaultMutableTreeNode 			dmtn = (DefaultMutableTreeNode)event.getPath().getLastPathComponent();
		TreeNodeObject					nodeObject = (TreeNodeObject) dmtn.getUserObject();

		if (nodeObject.getType() == TreeNodeObject.TABLE_NODE || 
					nodeObject.getType() == TreeNodeObject.VIEW_NODE) {
			TDBTable				table = (TDBTable)(nodeObject.getPayLoad());
			
			fetchChildFields(table, dmtn);
			table.getPrimaryKeys();
		}
	}
	
    /**
     * updateUI redraws the tree from its nodes, so direct changes to the nodes become visible; the
     * selection path is saved first and restored after.
     */
    private void refreshTree() {

		synchronized (trvCatalog) {
			TreePath            path = trvCatalog.getSelectionPath();

			trvCatalog.updateUI();
			trvCatalog.setSelectionPath(path);
		}
    }
    
	/**
	 * Copies the connection settings shown in the UI into the
	 * connection parameters of the selected database.
	 */
	private void saveConnectionSettings() {
		TreeNodeObject			node = getSelectedNodeObject();

		if (node == null) {
			TGlob.showErrorW(this, "No node selected. Please select an element in the tree before performing this operation");
			Logger.log(30000, this, "It is expected that the user has " + 
					"selects a database node in the project pane before saving the " + 
					"project objects. Therefore, do not know which database to save");
			return;
		}
		
		// Uses the selected node's own name, not the database above it as getCurrentDbParam does,
		// so a database node itself has to be selected.
		DbConnParam				dbConnParam = project.getDatabaseParam(node.toString());
		
		if (dbConnParam == null) {
			Logger.log(40000, this, "The dbConnParam object is null. Current " + 
			"project does not have a valid connection parameter object.");
			return;
		}

		dbConnParam.setConnectionUrl((String)cmbConnectionUrl.getSelectedItem());
		dbConnParam.setJdbcDriverClass((String)cmbJDBCDriverClass.getSelectedItem());
		dbConnParam.setPassword(new String(txtPassword.getPassword()));
		dbConnParam.setUserId(txtUserId.getText());
		project.setPasswordSaved(chkSavePassword.isSelected());
	}

	public void updateGUI() {
		refreshTree();
	}

	/**
	 * Writes an alias edited in a relation grid to the related table: a dependents row sets the
	 * child table's alias, a parents row the parent table's. The event's row is used as the index
	 * into the matching collection, which relies on the fill methods writing rows in collection
	 * order.
	 */
	private void onRelationTableChanged (TableModelEvent tme) {

		if (!trackRelationChanges) {
			return;
		}

		TDBTable curTable = getCurrentTable();
		if (curTable == null) {
			return;
		}
		String collectionName;
		try {
			collectionName = getCurrentDbParam().getConnectionName();
		} catch (NullPointerException npe) {
			TGlob.showErrorW(this, "Please select a node in the tree view");
			Logger.log(30000, this, "It seems that the user did not " +
					"select a table node in the tree view. The getCurrentDbConnParam " + 
					"method returned null", npe);
			return;
		}

		if (tme.getSource() == grdDependents.getModel()) { 
			curTable.getAssociatedDependents(collectionName).getDataByIndex(tme.getFirstRow()).
				getAssociatedChildObject().setTableNameAlias((String) grdDependents.getValueAt(tme.getFirstRow(), tme.getColumn()));
		} else if (tme.getSource() == grdParents.getModel()) { 
			 curTable.getAssociatedParents(collectionName).getDataByIndex(tme.getFirstRow()).
			 	getAssociatedParentObject().setTableNameAlias((String) grdParents.getValueAt(tme.getFirstRow(), tme.getColumn()));
		} else {
			System.err.println("ERROR: Inside MainFrame.updateRelationshipTable. changedTable object is invalid.");
		}
	}

	/**
	 * Copies one edited cell of grdFields back to the field at the same index in the table's
	 * collection: column 1 sets the alias, column 2 the Java type, and columns 3 to 5 the primary
	 * key, ignore and auto-increment flags. Edits in column 0 are not written.
	 */
	private void onFieldTableChanged (TableModelEvent tme) {
		TDBField						field;
		String							alias;

		if (!trackChanges) {
			return;
		}
		TDBTable						table = getCurrentTable();

		if (table == null) {
			return;
		}

		try {
			field = table.getFields().getByIndex(tme.getFirstRow());
		} catch (TIndusException e) {
			e.printStackTrace();
			return;
		}

		
		if (tme.getColumn() == JAVA_FIELD_NAME_INDEX) {
			alias = (String) grdFields.getValueAt(tme.getFirstRow(), tme.getColumn());
			field.setColumnAlias(alias);
		} else if (tme.getColumn() == JAVA_DATA_TYPE_INDEX) {
			field.setJavaDataType((String) grdFields.getValueAt(tme.getFirstRow(), tme.getColumn()));
		} else if (tme.getColumn() >= PRIMARY_KEY_INDEX) {
			Boolean 		answer = (Boolean) grdFields.getValueAt(tme.getFirstRow(), tme.getColumn());
		
			if (tme.getColumn() == PRIMARY_KEY_INDEX) {
				field.setPK(answer.booleanValue());
			} else if (tme.getColumn() == IGNORE_FIELD_INDEX) {
				field.setIgnored(answer);
			} else if (tme.getColumn() == AUTO_INC_INDEX) {
				field.setAutoInc(answer);
			}
		}
	}
		
	/**
	 * Shows the detail panel matching the selected node's type and loads it from the node's
	 * object: the project panel for the root, the connection form for a database, the table panel
	 * for a table or view, and the field form for a field.
	 */
	public void valueChanged(TreeSelectionEvent event) {
		DefaultMutableTreeNode			node = (DefaultMutableTreeNode) trvCatalog.getLastSelectedPathComponent();

		if (node == null) { 
			return;
		}
    
    	trackChangesForFields = false;
    
    	// Get the associated UI for the selected node
		TreeNodeObject			nodeObject = (TreeNodeObject) node.getUserObject();

    	if (nodeObject.getType() == TreeNodeObject.ROOT_NODE) { // project node
    		showDetailPanel(pnlProject);
    	} else if (nodeObject.getType() == TreeNodeObject.DATABASE_NODE) { // database node
    		String				dbName = nodeObject.toString();
    		DbConnParam			dbConnParam = project.getDatabaseParam(dbName);
			
			// The driver is set first: its listener rebuilds the URL list, and the stored URL is
			// selected only after that, so it survives the rebuild.
			cmbJDBCDriverClass.setSelectedItem(dbConnParam.getJdbcDriverClass());
			cmbConnectionUrl.setSelectedItem(dbConnParam.getConnectionUrl());
			txtUserId.setText(dbConnParam.getUserId());
			txtPassword.setText(dbConnParam.getPassword());

    		showDetailPanel(pnlDbConnection);
    	} else if (nodeObject.getType() == TreeNodeObject.TABLE_NODE || 
    					nodeObject.getType() == TreeNodeObject.VIEW_NODE) { // table or view node
			showDetailPanel(pnlTableDetail);
			TDBTable			selectedTable = (TDBTable)(nodeObject.getPayLoad());
			
			if (selectedTable != null) {
				// Reset to the project's src folder on every table selection, which replaces a
				// path typed earlier.
				txtOutputDir.setText(project.getDirectory() + "src" + TGlob.FILE_SEP); // provide a default path
				txtTableNameAlias.setText(selectedTable.getTableNameAlias()); 
				loadSpecificParams(selectedTable);
				loadTableOptions();
			}
		} else if (nodeObject.getType() == TreeNodeObject.FIELD_NODE) { // field node
			// Set before the controls are loaded, because the combo listener and the check box
			// handlers write to it.
			selectedField = (TDBField) nodeObject.getPayLoad();
			txtJavaVariableName.setText(selectedField.getColumnAlias());
			txtFieldName.setText(selectedField.getColumnName());
			txtSqlDataType.setText(selectedField.getTypeName());
			
			// setSelected does not fire action events, so loading the boxes does not run the click
			// handlers.
			chkIgnoreField.setSelected(selectedField.isIgnored());
			chkPrimaryKey.setSelected(selectedField.isPK());
			chkAutoInc.setSelected(selectedField.isAutoInc());
			updateFieldCheckLabels();
			
			selectComboItem(cmbJavaDataType, selectedField.getJavaDataType());
			
			showDetailPanel(pnlFieldDetail);
			trackChangesForFields = true;
		}
	}

	//Component initialization
	private void jbInit() throws Exception {
		// Builds and wires every component. The catalog sits at left and the detail panel at right
		// above the code tabs; on each form the labels and the value controls are separate grid
		// panels, paired row by row in the order of their add calls.
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		titledBorder3 = new TitledBorder("");
		titledBorder4 = new TitledBorder("");
		titledBorder5 = new TitledBorder("");
		titledBorder6 = new TitledBorder("Field details");
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(688, 507));
		this.setTitle("DBArchitect Studio");
		statusBar.setText(" ");
		mnuFile.setText("File");
		jMenuFileExit.setText("Exit");
		// The frame never closes on its own; processWindowEvent routes a close through the save
		// prompt and System.exit.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		jMenuFileExit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jMenuFileExit_actionPerformed(e);
			}
		});
		jMenuHelp.setText("Help");
		jMenuHelpAbout.setText("About");
		jMenuHelpAbout.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jMenuHelpAbout_actionPerformed(e);
			}
		});
		associatedParentsModel = new DefaultListModel();
		associatedDependentsModel = new DefaultListModel();
		pnlCatalog.setLayout(borderLayout3);
		pnlDetail.setLayout(new BorderLayout());

		pnlProject.setLayout(new BorderLayout());
		pnlDbConnection.setLayout(new BorderLayout());
		pnlTableDetail.setLayout(new BorderLayout());
		btnNewProject.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnNewProject_actionPerformed(e);
			}
		});

		splTopBottom.setOrientation(JSplitPane.VERTICAL_SPLIT);
		scrCatalog.setPreferredSize(new Dimension(300, 4));
		jLabel1.setText("Project Name:");
		lblProjectName.setPreferredSize(new Dimension(400, 17));
		lblProjectName.setText("jLabel2");
		pnlProjectValues.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);

		pnlProjectHeading.setLayout(flowLayout2);
		flowLayout2.setAlignment(FlowLayout.RIGHT);
		jLabel2.setText("Location:");
		pnlProjectHeading.setMinimumSize(new Dimension(1, 27));
		pnlProjectHeading.setPreferredSize(new Dimension(100, 27));
		lblLocation.setPreferredSize(new Dimension(400, 17));
		lblLocation.setText("jLabel3");
		pnlCatalog.setMinimumSize(new Dimension(210, 110));
		pnlCatalog.setPreferredSize(new Dimension(240, 380));
		jLabel3.setText("Company Name:");
		lblCompanyName.setPreferredSize(new Dimension(400, 17));
		lblCompanyName.setText("jLabel4");
		jPanel1.setLayout(borderLayout2);
		jPanel2.setLayout(borderLayout5);
		jPanel3.setLayout(borderLayout7);
		jPanel6.setLayout(flowLayout3);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		jLabel4.setText("Generic JDBC");
		jLabel5.setText("Database Connection Type:");
		jPanel5.setLayout(borderLayout6);
		jPanel7.setLayout(gridLayout1);
		jPanel8.setLayout(gridLayout2);
		jLabel6.setText("JDBC Driver Class: ");
		jLabel7.setText("Password:");
		jPanel5.setBorder(BorderFactory.createEtchedBorder());
		gridLayout1.setRows(4);
		gridLayout1.setColumns(1);
		gridLayout1.setHgap(5);
		gridLayout1.setVgap(6);
		jLabel8.setText("User Id: ");
		jLabel9.setText("Connection URL");
		gridLayout2.setRows(4);
		gridLayout2.setColumns(1);
		gridLayout2.setHgap(3);
		gridLayout2.setVgap(8);
		chkSavePassword.setText("Save password in configuration file. (unencrypted)");
		jPanel9.setLayout(flowLayout4);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		chkDisplayAllTables.setSelected(false);
		chkDisplayAllTables.setText("Display all tables after connection");
		// Starts as Connect; the handler toggles on this text.
		btnConnect.setText(connectLabel);
		btnConnect.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnConnect_actionPerformed(e);
			}
		});
		jPanel9.setPreferredSize(new Dimension(521, 100));
		borderLayout6.setHgap(10);
		borderLayout6.setVgap(10);
		btnGenerate.setText("Generate Java Code");
		btnGenerate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnGenerate_actionPerformed(e);
			}
		});
		jPanel11.setLayout(borderLayout8);
		pnlFields.setToolTipText("");
		pnlFields.setLayout(borderLayout22);
		pnlPrimary.setLayout(borderLayout9);
		jPanel12.setLayout(borderLayout10);
		jPanel13.setMinimumSize(new Dimension(225, 120));
		jPanel13.setPreferredSize(new Dimension(10, 120));
		jPanel13.setLayout(borderLayout11);
		jPanel14.setLayout(gridLayout3);
		gridLayout3.setRows(5);
		gridLayout3.setColumns(1);
		jPanel15.setLayout(gridLayout4);
		gridLayout4.setRows(5);
		gridLayout4.setColumns(1);
		gridLayout4.setHgap(5);
		gridLayout4.setVgap(2);
		jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel10.setText("Output directory:");
		jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel11.setText("Code template:");
		jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel12.setText("Table alias name:");
		jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel13.setText("Package name:");
		txtOutputDir.setPreferredSize(new Dimension(220, 21));
		btnBrowse4OutputDir.setText("Browse...");
		btnBrowse4OutputDir.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				browseForOutputDir(e);
			}
		});
		jPanel16.setLayout(borderLayout12);
		jPanel19.setLayout(borderLayout13);
		jPanel18.setLayout(borderLayout14);
		txtPackageName.setPreferredSize(new Dimension(220, 21));
		txtTableNameAlias.setPreferredSize(new Dimension(220, 21));
		// The alias reaches the table when the box loses focus, not on each key press.
		txtTableNameAlias.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				txtTableNameAlias_focusLost(e);
			}
		});
		jPanel17.setLayout(borderLayout15);
		cmbTemplates.setPreferredSize(new Dimension(220, 21));
		cmbTemplates.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				onTemplateChanged(e);
			}
		});
		borderLayout11.setHgap(5);
		pnlRelationships.setLayout(borderLayout16);
		chkIncludeRelationships.setText("Include relationships");
		chkIncludeRelationships.setToolTipText("Check this box to include relationship object in generated code");
		chkIncludeRelationships.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				chkIncludeRelationshipsClicked(e);
			}
		});
		jPanel20.setLayout(flowLayout5);
		flowLayout5.setAlignment(FlowLayout.LEFT);
		jPanel21.setLayout(gridLayout5);
		gridLayout5.setRows(2);
		gridLayout5.setColumns(1);
		jPanel22.setLayout(borderLayout17);
		jLabel14.setText("Dependent Tables");

		btnRemoveDependent.setPreferredSize(new Dimension(85, 27));
		btnRemoveDependent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSelectedRelation(2);
			}
		});
		btnRemoveDependent.setText("Remove");
		btnAddDependent.setPreferredSize(new Dimension(85, 27));
		btnAddDependent.setText("Add");
		btnAddDependent.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnAddDependent_actionPerformed(e);
			}
		});
		jPanel24.setPreferredSize(new Dimension(100, 37));
		jPanel22.setBorder(BorderFactory.createEtchedBorder());
		jPanel23.setLayout(borderLayout18);
		jLabel15.setText("Parent Tables");
		btnRemoveParent.setPreferredSize(new Dimension(85, 27));
		btnRemoveParent.setText("Remove");
		btnRemoveParent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSelectedRelation(1);
			}
		});

		btnAddParent.setPreferredSize(new Dimension(85, 27));
		btnAddParent.setText("Add");
		btnAddParent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddParent_actionPerformed(e);
			}
		});

		jPanel25.setPreferredSize(new Dimension(100, 37));
		jPanel23.setBorder(BorderFactory.createEtchedBorder());
		pnlFieldDetail.setLayout(borderLayout19);
		jPanel28.setLayout(gridLayout6);
		jPanel26.setLayout(borderLayout20);
		gridLayout6.setRows(8);
		gridLayout6.setColumns(1);
		gridLayout6.setHgap(10);
		jPanel27.setLayout(borderLayout21);
		jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel16.setText("Field Name:");
		jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel17.setText("Auto Increment:");
		jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel18.setText("Primary Key:");
		jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel19.setText("Ignore Field:");
		jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel20.setText("Java Variable Name:");
		jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel21.setText("Java Data Type:");
		jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel22.setText("SQL Data Type:");
		jPanel30.setLayout(gridLayout7);
		gridLayout7.setRows(8);
		gridLayout7.setColumns(1);
		gridLayout7.setVgap(5);
		chkIgnoreField.setText("No. It will be included in all generated files.");
		chkIgnoreField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				chkIgnoreFieldClicked(e);
			}
		});
		chkPrimaryKey.setText("No. It is not part of primary key");
		chkPrimaryKey.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				chkPrimaryKeyClicked(e);
			}
		});
		chkAutoInc.setText("No. It is not an auto inc. field.");
		chkAutoInc.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				chkAutoIncClicked(e);
			}
		});
		borderLayout20.setHgap(10);
		jLabel23.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel23.setText("Default Value:");
		jPanel26.setBorder(titledBorder2);
		jPanel26.setPreferredSize(new Dimension(325, 225));
		jLabel24.setBorder(titledBorder3);
		jLabel24.setText("Field description");
		pnlPrimary.setBorder(titledBorder4);
		jPanel1.setBorder(titledBorder5);
		jPanel31.setLayout(flowLayout6);
		flowLayout6.setAlignment(FlowLayout.LEFT);
		rdbUseDefaultFields.setPreferredSize(new Dimension(300, 25));
		// The default radio starts selected, matching the empty fields grid.
		rdbUseDefaultFields.setSelected(true);
		rdbUseDefaultFields.setText("Hide fields of the table");
		rdbUseCustomFields.setPreferredSize(new Dimension(300, 25));
		rdbUseCustomFields.setText("Display fields of the table");
		rdbUseDefaultFields.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onFieldModeChanged(e);
			}
		});

		rdbUseCustomFields.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				onFieldModeChanged(e);
			}
		});

		cmbJavaDataType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onJavaDataTypeChanged(e);
			}
			
		});
		jPanel31.setPreferredSize(new Dimension(534, 75));
		jPanel32.setBorder(titledBorder6);
		jPanel32.setLayout(borderLayout23);
		txtJavaVariableName.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent e) {
				txtJavaVariableName_focusLost(e);
			}
		});
		chkSchema.setText("Include schema with table names");
		chkSchema.setSelected(true);
		jPanel33.setLayout(borderLayout24);
		pnlCode.setLayout(borderLayout25);
		mnuNewProject.setText("New Project...");
		// Ctrl+N opens New Project.
		mnuNewProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK, false));
		mnuNewProject.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNewProject_actionPerformed(e);
			}
		});
		mnuOpenProject.setText("Open Project...");
		mnuOpenProject.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				openProject();
			}
		});
		mnuCloseProject.setText("Close Project");
		mnuCloseProject.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				closeProject();
			}
		});
		mnuAction.setText("Action");
		mnuAddTables.setText("Add Tables...");
		mnuAddTables.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addTables();
				refreshTree();
			}
		});
		mnuRemoveTable.setText("Remove Selected Table");
		mnuRemoveTable.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				deleteTable();
			}
		});

		mnuSaveProject.setText("Save Project");
		mnuSaveProject.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnSaveProject_actionPerformed(e);
			}
		});
		pnlLogo.setLayout(borderLayout26);
		lblLogo.setText(" ");
		btnOpenExistingProject.setPreferredSize(new Dimension(185, 27));
		btnOpenExistingProject.setText("Open existing project...");
		btnOpenExistingProject.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				btnOpenProject_actionPerformed(e);
			}
		});
		btnCreateNewProject.setPreferredSize(new Dimension(185, 27));
		btnCreateNewProject.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNewProject_actionPerformed(e);
			}
		});
		btnCreateNewProject.setText("Create a new project");
		jPanel34.setBorder(BorderFactory.createEtchedBorder());
		ppmCodeClose.setText("Close");
		ppmCodeCloseAll.setText("Close All");
	    mnuRegister.setToolTipText("");
	    mnuRegister.setText("Register DB Architect...");
	    mnuRegister.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				mnuRegister_actionPerformed(e);
			}
	    });
	    // The Register menu item is hidden.
	    mnuRegister.setVisible(false);
	    mnuFile.add(mnuNewProject);
		mnuFile.add(mnuOpenProject);
		mnuFile.add(mnuCloseProject);
		mnuFile.addSeparator();
		mnuFile.add(mnuSaveProject);
		mnuFile.addSeparator();
	    mnuFile.add(jMenuFileExit);
	    jMenuHelp.add(mnuRegister);
	    jMenuHelp.add(jMenuHelpAbout);
		mnuMain.add(mnuFile);
		mnuMain.add(mnuAction);
		mnuMain.add(jMenuHelp);
		this.setJMenuBar(mnuMain);
		contentPane.add(tlbMain, BorderLayout.NORTH);
		contentPane.add(statusBar, BorderLayout.SOUTH);

		// The logo panel fills the detail area until a tree node is selected.
		showDetailPanel(pnlLogo);

		pnlTableDetail.add(jPanel10, BorderLayout.SOUTH);
		jPanel10.add(btnGenerate, null);
		pnlTableDetail.add(jPanel11, BorderLayout.CENTER);
		jPanel11.add(tabMain, BorderLayout.CENTER);

		tabMain.add(pnlPrimary, "Primary Information");
		pnlPrimary.add(jPanel12, BorderLayout.CENTER);
		jPanel12.add(scrSpecificParams, BorderLayout.CENTER);
		scrSpecificParams.getViewport().add(grdSpecificParams, null);
		pnlPrimary.add(jPanel13, BorderLayout.NORTH);
		jPanel13.add(jPanel14, BorderLayout.WEST);
		// Four labels against the five rows of jPanel15: output directory, package, alias and
		// template line up, and the schema check box takes the fifth row with no label.
		jPanel14.add(jLabel10, null);
		jPanel14.add(jLabel13, null);
		jPanel14.add(jLabel12, null);
		jPanel14.add(jLabel11, null);

		jPanel13.add(jPanel15, BorderLayout.CENTER);

		jPanel15.add(jPanel16, null);
		jPanel16.add(txtOutputDir, BorderLayout.CENTER);
		jPanel16.add(btnBrowse4OutputDir, BorderLayout.EAST);

		jPanel15.add(jPanel19, null);
		jPanel19.add(txtPackageName, BorderLayout.CENTER);

		jPanel15.add(jPanel18, null);

		jPanel18.add(txtTableNameAlias, BorderLayout.CENTER);
		jPanel15.add(jPanel17, null);
		jPanel17.add(cmbTemplates, BorderLayout.CENTER);

		jPanel15.add(jPanel33, null);
		jPanel33.add(chkSchema, BorderLayout.CENTER);
		
		tabMain.add(pnlRelationships, "Relationship");
		pnlRelationships.add(jPanel20, BorderLayout.NORTH);
		jPanel20.add(chkIncludeRelationships, null);
		pnlRelationships.add(jPanel21, BorderLayout.CENTER);

		jPanel21.add(jPanel22, null);
		jPanel22.add(jLabel14, BorderLayout.NORTH);
		jPanel22.add(scrDependents, BorderLayout.CENTER);
		jPanel22.add(jPanel24, BorderLayout.EAST);
		jPanel24.add(btnAddDependent, null);
		jPanel24.add(btnRemoveDependent, null);

		jPanel21.add(jPanel23, null);
		jPanel23.add(jLabel15, BorderLayout.NORTH);
		jPanel23.add(scrParents, BorderLayout.CENTER);
		// These first grids are replaced on every fill by formatRelationGrids.
		scrDependents.getViewport().add(grdDependents, null);
		scrParents.getViewport().add(grdParents, null);
		jPanel23.add(jPanel25, BorderLayout.EAST);
		jPanel25.add(btnAddParent, null);
		jPanel25.add(btnRemoveParent, null);
		tabMain.add(pnlFields, "Table Fields");

		pnlFields.add(jPanel31, BorderLayout.NORTH);
		jPanel31.add(rdbUseDefaultFields, null);
		jPanel31.add(rdbUseCustomFields, null);

		pnlFields.add(jPanel32, BorderLayout.CENTER);
		jPanel32.add(scrFields, BorderLayout.CENTER);
		scrFields.getViewport().add(grdFields, null);

		pnlDbConnection.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jPanel6, BorderLayout.NORTH);
		jPanel6.add(jLabel5, null);
		jPanel6.add(jLabel4, null);
		jPanel2.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(jPanel7, BorderLayout.WEST);
		// Four labels matching driver, URL, user id and password added to jPanel8, in that order.
		jPanel7.add(jLabel6, null);
		jPanel7.add(jLabel9, null);
		jPanel7.add(jLabel8, null);
		jPanel7.add(jLabel7, null);
		jPanel5.add(jPanel8, BorderLayout.CENTER);
		jPanel8.add(cmbJDBCDriverClass, null);
		jPanel8.add(cmbConnectionUrl, null);
		jPanel8.add(txtUserId, null);
		jPanel8.add(txtPassword, null);
		pnlDbConnection.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jPanel9, BorderLayout.NORTH);
		jPanel9.add(chkDisplayAllTables, null);
		jPanel9.add(chkSavePassword, null);
		pnlDbConnection.add(jPanel4, BorderLayout.SOUTH);
		jPanel4.add(btnConnect, null);
		pnlProject.add(pnlProjectHeading, BorderLayout.WEST);
		pnlProjectHeading.add(jLabel1, null);
		pnlProjectHeading.add(jLabel2, null);
		pnlProjectHeading.add(jLabel3, null);
		pnlProject.add(pnlProjectValues, BorderLayout.CENTER);
		pnlProjectValues.add(lblProjectName, null);
		pnlProjectValues.add(lblLocation, null);
		pnlProjectValues.add(lblCompanyName, null);

	    contentPane.add(splTopBottom, BorderLayout.CENTER);

	    splTopBottom.setOrientation(JSplitPane.VERTICAL_SPLIT);
	    splLeftRight.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
	    splLeftRight.add(pnlCatalog, JSplitPane.LEFT);
		splLeftRight.add(pnlDetail, JSplitPane.RIGHT);
	    splTopBottom.add(splLeftRight, JSplitPane.TOP);
	    splTopBottom.add(pnlCode, JSplitPane.BOTTOM);

		pnlFieldDetail.add(jPanel27, BorderLayout.NORTH);
		jPanel27.add(jPanel26, BorderLayout.CENTER);
		jPanel26.add(jPanel28, BorderLayout.WEST);
		// Eight labels matched row by row with the eight controls added to jPanel30 below; adding,
		// removing or reordering one side must be mirrored on the other.
		jPanel28.add(jLabel16, null);
		jPanel28.add(jLabel22, null);
		jPanel28.add(jLabel21, null);
		jPanel28.add(jLabel20, null);
		jPanel28.add(jLabel19, null);
		jPanel28.add(jLabel18, null);
		jPanel28.add(jLabel17, null);
		jPanel28.add(jLabel23, null);
		jPanel26.add(jPanel30, BorderLayout.CENTER);
		jPanel30.add(txtFieldName, null);
		jPanel30.add(txtSqlDataType, null);
		jPanel30.add(cmbJavaDataType, null);
		jPanel30.add(txtJavaVariableName, null);
		jPanel30.add(chkIgnoreField, null);
		jPanel30.add(chkPrimaryKey, null);
		jPanel30.add(chkAutoInc, null);
		jPanel30.add(chkDefaultValue, null);
		jPanel27.add(jLabel24, BorderLayout.NORTH);
		pnlFieldDetail.add(jPanel29, BorderLayout.CENTER);
		pnlCode.add(tbCode, BorderLayout.CENTER);
		tbCode.addMouseListener(new MouseAdapter() { // a single popup menu handles all the code tabs
			public void mousePressed(MouseEvent e) {
				showCodePopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showCodePopup(e);
			}

			private void showCodePopup(MouseEvent e) {
				// Checked on both press and release, because which of the two is the popup trigger
				// depends on the platform.
				if (e.isPopupTrigger()) {
					if (tbCode.getComponentCount() > 0) {
						ppmCodeClose.setEnabled(true);
						ppmCodeCloseAll.setEnabled(true);
					} else {
						ppmCodeClose.setEnabled(false);
						ppmCodeCloseAll.setEnabled(false);
					}
					ppmCode.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		ppmCodeClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeCurrentCodeTab();
			}
		});
		ppmCodeCloseAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeAllCodeTabs();
			}
		});

		txtFieldName.setEditable(false);
		txtSqlDataType.setEditable(false);
		txtFieldName.setBackground(greyColor);
		txtSqlDataType.setBackground(greyColor);
		// The driver combos are filled once both are in their panels.
		initDriverCombos();
		// No project exists yet, so trvCatalog stays null until a project is opened or created;
		// deleteTable checks for that.
		initProjectTree("Empty project");
		trackChanges = false;
		// Grouped so that only one of the two radios can be selected.
		btnGroupFields.add(rdbUseCustomFields);
		btnGroupFields.add(rdbUseDefaultFields);
		mnuAction.add(mnuAddTables);
		mnuAction.add(mnuRemoveTable);
		// Icons are set once the buttons exist; loadTabIcons also places jPanel34 under the logo
		// before its two buttons are added below.
		setToolbarIcons();
		loadTabIcons();
		
		jPanel34.add(btnOpenExistingProject, null);
		jPanel34.add(btnCreateNewProject, null);

		ppmCode.add(ppmCodeClose);
		ppmCode.add(ppmCodeCloseAll);
	}
	
	//File | Exit action performed
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		
		// Cancel or a failed save keeps the program running; otherwise the process exits.
		if (!promptSaveProject()) {
			return;
		}
		System.exit(0);
	}
	
	//Help | About action performed
	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		// Centred on the frame. Example: a 688 by 507 frame at (100, 50) and a 300 by 200 dialog
		// give x = (688 - 300) / 2 + 100 = 294 and y = (507 - 200) / 2 + 50 = 203, the integer
		// division dropping the half. licenseAdapter is set here, as the frame exists only after
		// checkLicense returned true.
		DBAFrame_AboutBox dlg = new DBAFrame_AboutBox(this, 
													licenseAdapter.getUserName(), 
													licenseAdapter.getCompany(),
													licenseAdapter.getRemaingDays());
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = this.getSize();
		Point loc = this.getLocation();
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.show();
	}

	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		// The superclass handles the event first; a closing event then goes through the same
		// prompt as File, Exit.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			jMenuFileExit_actionPerformed(null);
		}
	}

	void txtJavaVariableName_focusLost(FocusEvent e) {
		if (!trackChangesForFields) {
			return;
		}		
		selectedField.setColumnAlias(txtJavaVariableName.getText());
	}

	void chkAutoIncClicked(ActionEvent e) {
		// Labels are updated before the field, and both follow the box's new state.
		updateFieldCheckLabels();
		selectedField.setAutoInc(chkAutoInc.isSelected());
	}
	
	void chkIgnoreFieldClicked(ActionEvent e) {
		updateFieldCheckLabels();
		selectedField.setIgnored(chkIgnoreField.isSelected());
	}

	void chkPrimaryKeyClicked(ActionEvent e) {
		updateFieldCheckLabels();
		selectedField.setPK(chkPrimaryKey.isSelected());
	}

	/**
	 * Checking the box first makes sure every related table is in the project, then links and
	 * shows the relations and marks the table as applying them; unchecking goes to
	 * clearRelationships.
	 */
	void chkIncludeRelationshipsClicked(ActionEvent e) {
		if (chkIncludeRelationships.isSelected()) {
			new SecondThread(this, 2);
			// With tables still missing it stops here, with the applied flag unchanged and the
			// hour glass cleared.
			if (!checkRelatedTables(getCurrentDbParam(), getCurrentTable())) {
				TGlob.hourGlass(this, false);
				return;
			}

			if (!chkIncludeRelationships.isSelected()) { // This allows use to click the check box after the modal dialog disappears
				chkIncludeRelationships.setSelected(true); // without having to click it twice
			}
			// Relations read before their other table was added to the project are linked to it
			// now, as loadDatabases links them when a project is opened.
			linkRelations(getCurrentTable(), getCurrentDbParam().getConnectionName());
			 
			fillParentRelationships();
			fillDependentRelationships();

			getCurrentTable().setRelationApplied(true);
			TGlob.hourGlass(this, false);
			new SecondThread(this, -2);
		} else {
			clearRelationships();
		}
	}
	
	/**
	 * Only the applied flag and the grids change; the relations stay in the table's collections,
	 * so checking the box again shows them.
	 */
	private void clearRelationships() {
		TDBTable 				table = getCurrentTable();

		table.setRelationApplied(false);
		formatRelationGrids(false, 0);
		formatRelationGrids(true, 0);
	}
	
	void txtTableNameAlias_focusLost(FocusEvent e) {
		// The alias in this box is also what loadSpecificParams passes to the generator, so a new
		// alias affects parameters loaded afterwards.
		TDBTable			table = getCurrentTable();
		
		if (table != null) {
			table.setTableNameAlias(txtTableNameAlias.getText());
		}
	}
	
	void mnuRegister_actionPerformed(ActionEvent e) {
		// Opens the same registration dialog that checkLicense offers when no license file exists.
		RegisterMe regWindow = new RegisterMe(this, "DBArchitect registration", true);
		regWindow.show();
	}
}
