/*
 * A dialog that registers the product in one of two ways: it posts a form over HTTP, or it shows
 * manual steps with a client key to copy. jbInit builds every panel up front. initLists runs
 * first, then initGrid and buildClientKey fill the form table and the key box. Next and Back call
 * changePanel, which moves one step along options, form, DBParam and post (or from options to the
 * manual panel) by swapping pnlMain's center through showPanel and recording it in currentPanel.
 * Finish hands the dialog to a SubmissionThread, and submitRequest posts buildPostData to the
 * server field and appends the reply to txtStatus.
 */
package com.evveza.tools;

import com.evveza.util.TGlob;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * <b><u>Dialog to Register the product</u></b><br>
 * There are two options: <br>
 * <ul style="margin-top: 0">
 *   <li>   Post the registration information online via HTTP POST; a license file is then sent by email.</li>
 *   <li>   Manually enter the registration information on the vendor's web site. Useful if user is
 * behind a firewall.</li>
 * </ul>
 */

public class RegisterMe extends JDialog {
	/**
	 * Rows of the registration form as GridDataHolder objects. The same list is given to the table
	 * model and read by validateGridInput, showGridHelp and buildPostData, so its order (name,
	 * company, email first) matters to the index lookups in validateGridInput.
	 */
	protected ArrayList gridData;
	/**
	 * Choice vectors created in initLists and handed to the two combo boxes and the database list.
	 * Each entry is a ListBoxHolder.
	 */
	protected Vector numEmployees;
	protected Vector learnedHow;
	protected Vector dbNames;
	/**
	 * The step panel now in pnlMain's center. showPanel removes it before adding the next one, so
	 * it must always be the panel actually displayed. changePanel compares it by identity to pick
	 * each transition.
	 */
	protected JPanel currentPanel;
	
	// Panels 
	protected JPanel pnlForm = new JPanel();
	/**
	 * pnlMain is the only component added to the content pane. Its center slot holds one wizard
	 * step at a time, and its south slot holds the button bar and status label.
	 */
	protected JPanel pnlMain = new JPanel();
	protected JPanel pnlDBParam = new JPanel();
	protected JPanel pnlPost = new JPanel();
	protected JPanel pnlManualPostOriginal = new JPanel();  // original manual post panel
	protected JPanel pnlManualPost = new JPanel(); // second manual post panel, new layout
	
	/**
	 * Makes the two radio buttons mutually exclusive. rdbOnline starts selected, so changePanel
	 * treats any other state as the manual choice.
	 */
	protected javax.swing.ButtonGroup grpMethod = new javax.swing.ButtonGroup();
	protected java.awt.BorderLayout borderLayout1 = new BorderLayout();
	protected javax.swing.JPanel pnlShowOptions = new JPanel();
	protected javax.swing.JPanel jPanel2 = new JPanel();
	protected java.awt.BorderLayout borderLayout2 = new BorderLayout();
	protected javax.swing.JButton btnFinish = new JButton();
	protected javax.swing.JButton btnNext = new JButton();
	protected javax.swing.JButton btnPrevious = new JButton();
	protected javax.swing.JPanel jPanel3 = new JPanel();
	protected java.awt.BorderLayout borderLayout3 = new BorderLayout();
	protected javax.swing.JPanel jPanel4 = new JPanel();
	protected javax.swing.JLabel jLabel1 = new JLabel();
	protected java.awt.FlowLayout flowLayout2 = new FlowLayout();
	protected javax.swing.JPanel jPanel5 = new JPanel();
	protected javax.swing.JPanel jPanel6 = new JPanel();
	protected javax.swing.JPanel jPanel7 = new JPanel();
	protected java.awt.BorderLayout borderLayout4 = new BorderLayout();
	protected java.awt.GridLayout gridLayout1 = new GridLayout();
	protected javax.swing.JPanel jPanel8 = new JPanel();
	protected javax.swing.JPanel jPanel9 = new JPanel();
	protected java.awt.BorderLayout borderLayout5 = new BorderLayout();
	protected java.awt.BorderLayout borderLayout6 = new BorderLayout();
	protected javax.swing.JRadioButton rdbOnline = new JRadioButton();
	protected javax.swing.JTextArea jTextArea1 = new JTextArea();
	protected javax.swing.JRadioButton rdbManual = new JRadioButton();
	protected javax.swing.JTextArea jTextArea2 = new JTextArea();
	protected javax.swing.JPanel jPanel10 = new JPanel();
	protected javax.swing.border.TitledBorder titledBorder1;
	protected java.awt.BorderLayout borderLayout7 = new BorderLayout();
	protected javax.swing.JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Created with a 15x2 default model, which initGrid replaces with an InputTableModel built
	 * over gridData.
	 */
	protected javax.swing.JTable grdMain = new JTable(15, 2);
	protected javax.swing.JLabel jLabel2 = new JLabel();
	protected javax.swing.JPanel jPanel1 = new JPanel();
	protected java.awt.BorderLayout borderLayout8 = new BorderLayout();
	protected java.awt.FlowLayout flowLayout1 = new FlowLayout();
	/**
	 * Status line under the buttons. It shows the help text of the selected grid row and is
	 * blanked on every panel change.
	 */
	protected javax.swing.JLabel lblStatus = new JLabel();
	/**
	 * These two combo boxes and lstDatabases are created in initLists, not here, because they need
	 * their vectors. They stay null until initLists runs.
	 */
	protected javax.swing.JComboBox cmbNumEmployees;
	protected javax.swing.JLabel jLabel3 = new JLabel();
	protected javax.swing.JLabel jLabel4 = new JLabel();
	protected javax.swing.JComboBox cmbLearnedHow;
	protected javax.swing.JLabel jLabel5 = new JLabel();
	protected javax.swing.JScrollPane jScrollPane2 = new JScrollPane();
	protected javax.swing.JList lstDatabases;
	protected javax.swing.JPanel jPanel11 = new JPanel();
	protected java.awt.BorderLayout borderLayout9 = new BorderLayout();
	protected java.awt.BorderLayout borderLayout10 = new BorderLayout();
	protected javax.swing.JPanel jPanel12 = new JPanel();
	protected javax.swing.JLabel jLabel6 = new JLabel();
	protected javax.swing.JLabel jLabel7 = new JLabel();
	/**
	 * submitRequest reads this field's current text, so whatever the user types here is the
	 * address the form is posted to.
	 */
	protected javax.swing.JTextField txtServerName = new JTextField();
	protected javax.swing.JLabel jLabel8 = new JLabel();
	protected javax.swing.JPanel jPanel13 = new JPanel();
	protected java.awt.BorderLayout borderLayout11 = new BorderLayout();
	protected javax.swing.JPanel jPanel14 = new JPanel();
	protected javax.swing.JScrollPane jScrollPane3 = new JScrollPane();
	protected javax.swing.JTextArea txtStatus = new JTextArea();
	protected javax.swing.JLabel jLabel9 = new JLabel();
	protected java.awt.FlowLayout flowLayout3 = new FlowLayout();
	/**
	 * Filled by validateGridInput with the entered email before the post panel can be reached.
	 */
	protected javax.swing.JLabel lblEmail = new JLabel();
	protected javax.swing.JLabel jLabel11 = new JLabel();
	protected java.awt.BorderLayout borderLayout12 = new BorderLayout();
	protected javax.swing.JPanel jPanel15 = new JPanel();
	protected javax.swing.JLabel jLabel10 = new JLabel();
	protected javax.swing.JLabel jLabel12 = new JLabel();
	protected javax.swing.JTextField jTextField1 = new JTextField();
	protected javax.swing.JLabel jLabel13 = new JLabel();
	protected javax.swing.JLabel jLabel14 = new JLabel();
	protected javax.swing.JLabel jLabel15 = new JLabel();
	protected javax.swing.JScrollPane jScrollPane4 = new JScrollPane();
	/**
	 * Read-only box that buildClientKey fills with the tagged host name, address and hash for
	 * manual registration.
	 */
	protected javax.swing.JTextArea txtClientKey = new JTextArea();
	protected javax.swing.JPanel jPanel16 = new JPanel();
	protected javax.swing.JLabel lblRegKey1 = new JLabel();
	protected javax.swing.JLabel lblRegKey2 = new JLabel();
	protected javax.swing.JTextField txtRegKey = new JTextField();
	protected javax.swing.JLabel jLabel16 = new JLabel();
	protected javax.swing.JLabel jLabel17 = new JLabel();
	protected javax.swing.JLabel jLabel18 = new JLabel();
	protected javax.swing.JLabel jLabel19 = new JLabel();
	protected javax.swing.JLabel jLabel20 = new JLabel();
	protected javax.swing.JLabel jLabel21 = new JLabel();
 
 //---------------------------------------------------------------------------------------------------
	public RegisterMe(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
    try {
    	// Centers the dialog. The offsets are half of pnlMain's 450x370 preferred size, so on a
    	// 1920x1080 screen the top-left corner lands at 735, 355.
    	Dimension panelSize = Toolkit.getDefaultToolkit().getScreenSize();
      this.setLocation(panelSize.width / 2 - 225, panelSize.height / 2 - 185);
			// Any exception from jbInit or pack is only printed, so the constructor still returns
			// a dialog even if building stopped part way.
			jbInit();
			pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
	}
 
  public RegisterMe() {
  	// No owner frame, an empty title and non-modal.
  	this(null, "", false);  // calling 3 args contructor
  }

  
  //------------------------------------------------------------------------------------------------------------
	void jbInit() throws Exception {
		// Must run first. It creates cmbNumEmployees, cmbLearnedHow and lstDatabases, and the
		// setBounds calls below would throw NullPointerException on those still-null fields
		// otherwise.
		initLists();
    titledBorder1 = new TitledBorder("Primary information");
		pnlMain.setLayout(borderLayout1);
		pnlShowOptions.setLayout(borderLayout2);
		jPanel2.setLayout(borderLayout8);
		btnFinish.setPreferredSize(new Dimension(75, 27));
		btnFinish.setText("Finish");
		btnFinish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFinish_actionPerformed(e);
			}
		});
		btnNext.setPreferredSize(new Dimension(75, 27));
		btnNext.setText("Next");
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNext_actionPerformed(e);
			}
		});
		btnPrevious.setPreferredSize(new Dimension(75, 27));
		btnPrevious.setText("Back");
		btnPrevious.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPrevious_actionPerformed(e);
			}
		});
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel3.setLayout(borderLayout3);
		jLabel1.setText("There are two methods for registering DBArchitect:");
		jPanel4.setLayout(flowLayout2);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		jPanel6.setPreferredSize(new Dimension(100, 10));
		jPanel5.setLayout(borderLayout4);
		jPanel7.setPreferredSize(new Dimension(10, 190));
		jPanel7.setLayout(gridLayout1);
		gridLayout1.setRows(2);
		gridLayout1.setColumns(1);
		gridLayout1.setHgap(10);
		gridLayout1.setVgap(10);
		jPanel8.setLayout(borderLayout5);
		jPanel9.setLayout(borderLayout6);
		rdbOnline.setPreferredSize(new Dimension(75, 25));
		rdbOnline.setSelected(true);
		rdbOnline.setText("Online");
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setLineWrap(true);
		jTextArea1.setOpaque(false);
		jTextArea1.setText("(Recommended option) I am connected to the Internet and would like to fill out the registration form on the next screen.");
		jTextArea1.setEditable(false);
		jTextArea1.setFont(new Font("Dialog", Font.PLAIN, 12));
		rdbManual.setPreferredSize(new Dimension(75, 25));
		rdbManual.setText("Manual");
		jTextArea2.setWrapStyleWord(true);
		jTextArea2.setLineWrap(true);
		jTextArea2.setOpaque(false);
		jTextArea2.setText("I will manually enter information on Example Corp's web site.\n\nUse this option if you are behind a firewall that requires authentication.");
		jTextArea2.setToolTipText("");
		jTextArea2.setEditable(false);
		jTextArea2.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel8.setBorder(BorderFactory.createEtchedBorder());
		jPanel9.setBorder(BorderFactory.createEtchedBorder());
		pnlForm.setLayout(borderLayout7);
		jLabel2.setPreferredSize(new Dimension(276, 25));
		jLabel2.setText("Fill out the form below. Fields with *** are mandatory");
		pnlMain.setPreferredSize(new Dimension(450, 370));
		jPanel1.setLayout(flowLayout1);
		lblStatus.setBorder(BorderFactory.createEtchedBorder());
		lblStatus.setText(" ");
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		// Null layout, so every child added to this panel is placed by its explicit setBounds
		// rectangle instead of by a layout manager.
		pnlDBParam.setLayout(null);
		cmbNumEmployees.setBounds(new Rectangle(22, 23, 140, 21));
		jLabel3.setText("How many employees are there in your company?");
		jLabel3.setBounds(new Rectangle(22, 6, 295, 17));
		jLabel4.setText("How did you learn about DBArchitect?");
		jLabel4.setBounds(new Rectangle(22, 50, 273, 17));
		cmbLearnedHow.setBounds(new Rectangle(22, 68, 142, 21));
		jLabel5.setText("Which database(s) are you planning to use with DBArchitect");
		jLabel5.setBounds(new Rectangle(22, 97, 351, 17));
		jScrollPane2.setBounds(new Rectangle(22, 118, 217, 118));
		pnlPost.setLayout(borderLayout9);
		jPanel11.setLayout(borderLayout10);
		jPanel12.setBorder(BorderFactory.createEtchedBorder());
		jPanel12.setPreferredSize(new Dimension(10, 140));
		jPanel12.setLayout(null);
		jLabel6.setText("You are ready to submit registration request via HTTP POST.");
		jLabel6.setBounds(new Rectangle(8, 6, 404, 17));
		jLabel7.setToolTipText("");
		jLabel7.setText("Request will be submited to:");
		jLabel7.setBounds(new Rectangle(7, 92, 331, 17));
		txtServerName.setText("http://www.vendor.example/regweb/servlet/Download");
		txtServerName.setBounds(new Rectangle(6, 112, 348, 21));
		jLabel8.setText("Click the finish button when ready. An email will be sent to:");
		jLabel8.setBounds(new Rectangle(8, 26, 334, 17));
		jPanel13.setLayout(borderLayout11);
		jLabel9.setText("Submission status");
		jPanel14.setLayout(flowLayout3);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		lblEmail.setFont(new Font("Dialog", Font.BOLD, 12));
		lblEmail.setText("jLabel10");
		lblEmail.setBounds(new Rectangle(8, 45, 290, 17));
		jLabel11.setText("with a license file. ");
		jLabel11.setBounds(new Rectangle(8, 65, 233, 17));
		pnlManualPostOriginal.setLayout(borderLayout12);
		jPanel15.setPreferredSize(new Dimension(10, 150));
		jPanel15.setLayout(null);
		jLabel10.setText("Please take the following steps to register.");
		jLabel10.setBounds(new Rectangle(13, 7, 344, 17));
		jLabel12.setToolTipText("");
		jLabel12.setText("1. From a browser window, go to:");
		jLabel12.setBounds(new Rectangle(13, 29, 269, 17));
		jTextField1.setOpaque(false);
		jTextField1.setEditable(false);
		jTextField1.setText("http://www.vendor.example/dbarchitectreg/");
		jTextField1.setBounds(new Rectangle(26, 46, 291, 21));
		jLabel13.setToolTipText("");
		jLabel13.setText("2. You will be asked for a client key. This key is provided in the box");
		jLabel13.setBounds(new Rectangle(13, 80, 409, 17));
		jLabel14.setText("below. Use copy/paste to enter value (Do NOT modify this key.)");
		jLabel14.setBounds(new Rectangle(28, 98, 393, 17));
		jLabel15.setText("3. Fill out the remaing form and submit");
		jLabel15.setBounds(new Rectangle(13, 124, 282, 17));
		txtClientKey.setEditable(false);
		jPanel16.setLayout(null);
		lblRegKey1.setToolTipText("");
		lblRegKey1.setText("If you have purchased DB Architect, enter the");
		lblRegKey1.setBounds(new Rectangle(0, 2, 310, 19));
		lblRegKey2.setText("registration key in this box, otherwise leave blank.");
		lblRegKey2.setBounds(new Rectangle(0, 20, 316, 17));
		txtRegKey.setBounds(new Rectangle(0, 45, 132, 21));
		pnlManualPost.setLayout(null);
		jLabel16.setFont(new Font("Dialog", Font.BOLD, 12));
		jLabel16.setText("Steps:");
		jLabel16.setBounds(new Rectangle(19, 15, 297, 26));
		jLabel17.setText("1. Visit http://www.vendor.example/dbarchitectreg");
		jLabel17.setBounds(new Rectangle(19, 50, 339, 17));
		jLabel18.setText("2. Fill out a small form");
		jLabel18.setBounds(new Rectangle(19, 77, 273, 17));
		jLabel19.setToolTipText("");
		jLabel19.setText("3. Check your email for the license key");
		jLabel19.setBounds(new Rectangle(19, 103, 336, 17));
		jLabel20.setText("4. Copy the license key into a new file");
		jLabel20.setBounds(new Rectangle(19, 130, 343, 17));
		jLabel21.setText("5. Name this file dbarchitect.lic and place it in the license folder");
		jLabel21.setBounds(new Rectangle(19, 156, 381, 17));
		// From here the tree is assembled. Only pnlShowOptions goes into pnlMain's center; the
		// other step panels are built but stay detached until showPanel swaps them in.
		this.getContentPane().add(pnlMain);
		pnlMain.add(pnlShowOptions, BorderLayout.CENTER);
		pnlShowOptions.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jPanel4, BorderLayout.NORTH);
		jPanel4.add(jLabel1, null);
		jPanel3.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(jPanel7, BorderLayout.NORTH);
		jPanel7.add(jPanel8, null);
		jPanel8.add(rdbOnline, BorderLayout.WEST);
		jPanel8.add(jTextArea1, BorderLayout.CENTER);
		jPanel7.add(jPanel9, null);
		jPanel9.add(rdbManual, BorderLayout.WEST);
		jPanel9.add(jTextArea2, BorderLayout.CENTER);
		jPanel5.add(jPanel16, BorderLayout.CENTER);
		jPanel16.add(lblRegKey1, null);
		jPanel16.add(lblRegKey2, null);
		jPanel16.add(txtRegKey, null);
		jPanel3.add(jPanel6, BorderLayout.WEST);
		jPanel3.add(jPanel10, BorderLayout.EAST);
		pnlMain.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(btnPrevious, null);
		jPanel1.add(btnNext, null);
		jPanel1.add(btnFinish, null);
		jPanel2.add(lblStatus, BorderLayout.SOUTH);
		pnlForm.add(jScrollPane1, BorderLayout.CENTER);
		pnlForm.add(jLabel2, BorderLayout.NORTH);
		jScrollPane1.getViewport().add(grdMain, null);
		pnlDBParam.add(jLabel3, null);
		pnlDBParam.add(cmbNumEmployees, null);
		pnlDBParam.add(jLabel4, null);
		pnlDBParam.add(cmbLearnedHow, null);
		pnlDBParam.add(jLabel5, null);
		pnlDBParam.add(jScrollPane2, null);
		jScrollPane2.getViewport().add(lstDatabases, null);
		pnlPost.add(jPanel11, BorderLayout.NORTH);
		jPanel11.add(jPanel12, BorderLayout.CENTER);
		jPanel12.add(jLabel6, null);
		jPanel12.add(jLabel8, null);
		jPanel12.add(lblEmail, null);
		jPanel12.add(jLabel11, null);
		jPanel12.add(jLabel7, null);
		jPanel12.add(txtServerName, null);
		pnlPost.add(jPanel13, BorderLayout.CENTER);
		jPanel13.add(jPanel14, BorderLayout.NORTH);
		jPanel14.add(jLabel9, null);
		jPanel13.add(jScrollPane3, BorderLayout.CENTER);
		jScrollPane3.getViewport().add(txtStatus, null);
		pnlManualPostOriginal.add(jPanel15, BorderLayout.NORTH);
		jPanel15.add(jLabel10, null);
		jPanel15.add(jLabel12, null);
		jPanel15.add(jTextField1, null);
		jPanel15.add(jLabel13, null);
		jPanel15.add(jLabel14, null);
		jPanel15.add(jLabel15, null);
		pnlManualPostOriginal.add(jScrollPane4, BorderLayout.CENTER);
		jScrollPane4.getViewport().add(txtClientKey, null);
		// The registration key row is built but hidden at startup.
		lblRegKey1.setVisible(false);
		lblRegKey2.setVisible(false);
		txtRegKey.setVisible(false);
		// Must match the panel added to pnlMain's center above, so the first showPanel call
		// removes the right component.
		currentPanel = pnlShowOptions;
		grpMethod.add(rdbOnline);
		grpMethod.add(rdbManual);
		pnlManualPost.add(jLabel16, null);
		pnlManualPost.add(jLabel17, null);
		pnlManualPost.add(jLabel18, null);
		pnlManualPost.add(jLabel19, null);
		pnlManualPost.add(jLabel20, null);
		pnlManualPost.add(jLabel21, null);
		// Runs after grdMain is placed in its scroll pane. It swaps in the real model and relabels
		// the columns.
		initGrid();
		buildClientKey();
		// Finish stays disabled until changePanel reaches a step that can end the wizard.
		btnFinish.setEnabled(false);
	}

	private void buildClientKey() {
		String hostName;
		String hostAddress;
		String hashFrom;
		String encodedKey;
		
		try {
			InetAddress inet = InetAddress.getLocalHost();
			hashFrom = inet.getHostName() + inet.getHostAddress();
			hostName  = "<hostName>" +  inet.getHostName() + "</hostName>";
			hostAddress = "<hostAddress>" +  inet.getHostAddress() + "</hostAddress>";
		} catch (UnknownHostException uhe) {
			hashFrom = "localhost127.0.0.1";
			hostName  = "<hostName>" + "localhost" + "</hostName>";
			hostAddress = "<hostAddress>" + "127.0.0.1" + "</hostAddress>";
		}
		
		encodedKey = TGlob.createHashCode(hashFrom, "dbArchitect");
		// Three lines: host name, host address and hash, each wrapped in its tag. The box is not
		// editable, so the user copies the key exactly as shown.
		txtClientKey.setText(hostName+ "\n" + hostAddress + "\n" + "<hashCode>" + encodedKey + "</hashCode>");

	}
	//-------------------------------------------------------------------------------------------------------
	private void initLists() {
		// Fresh vectors are made on each call. A JComboBox built from a Vector selects its first
		// element, so both combo boxes start on a non-null choice that buildPostData can cast.
		numEmployees = new Vector(10);
		learnedHow = new Vector(10);
		dbNames = new Vector(10);
    
    // populate num employees
    numEmployees.add(new ListBoxHolder("1 - 10","1" , "cmbNumEmployees"));
    numEmployees.add(new ListBoxHolder("11 - 50","2" , "cmbNumEmployees"));
    numEmployees.add(new ListBoxHolder("51 - 100","3" , "cmbNumEmployees"));
    numEmployees.add(new ListBoxHolder("101 - 500","4" , "cmbNumEmployees"));
    numEmployees.add(new ListBoxHolder("501 - 5000","5" , "cmbNumEmployees"));
    numEmployees.add(new ListBoxHolder("Over 5000","6"	 , "cmbNumEmployees"));
    cmbNumEmployees = new JComboBox(numEmployees); 
    
    // populate learned how
    learnedHow.add(new ListBoxHolder("Search Engine", "1", "cmbLearnedHow"));
    learnedHow.add(new ListBoxHolder("CNet's Download.com", "2", "cmbLearnedHow"));
    learnedHow.add(new ListBoxHolder("Magazine", "3", "cmbLearnedHow"));
    learnedHow.add(new ListBoxHolder("Friend", "4", "cmbLearnedHow"));
    learnedHow.add(new ListBoxHolder("Internet new group", "5", "cmbLearnedHow"));
    cmbLearnedHow = new JComboBox(learnedHow);
    
    // databases
    dbNames.add(new ListBoxHolder("Oracle", "Oracle", "chkOracle"));
    dbNames.add(new ListBoxHolder("IBM DB2", "DB2", "chkDB2"));
    dbNames.add(new ListBoxHolder("MS SQL Server", "MS SQL Server", "chkMSSQL"));
    dbNames.add(new ListBoxHolder("Sybase", "Sybase", "chkSybase"));
    dbNames.add(new ListBoxHolder("Informix", "Informix", "chkInformix"));
    dbNames.add(new ListBoxHolder("MS Access", "MS Access", "chkMSAccess"));
    dbNames.add(new ListBoxHolder("PostgreSQL", "PostgreSQL", "chkPostgreSQL"));
    dbNames.add(new ListBoxHolder("MySQL", "MySQL", "chkMySQL"));
    dbNames.add(new ListBoxHolder("Interbase", "Interbase", "chkInterbase"));
    dbNames.add(new ListBoxHolder("XBase", "XBase", "chkXBase"));
    dbNames.add(new ListBoxHolder("Other", "Other", "txtOther"));
    lstDatabases = new JList(dbNames);  // databases to be selected here
	}
	
	//----------------------------------------------------------------------------------------------------------
	private void initGrid() {
		// Row order is significant. validateGridInput reads indexes 0, 1 and 2 as name, company
		// and email, and showGridHelp maps the selected table row straight to this list.
		gridData = new ArrayList(20);
		
		gridData.add(new GridDataHolder("User Name ***", "", "txtName", "Name of the user"));
		gridData.add(new GridDataHolder("Company Name ***", "", "txtCoName", "If this is a personal copy, put your full name"));
		gridData.add(new GridDataHolder("Email ***", "", "txtEmail", "License file will be sent to this email address"));
		gridData.add(new GridDataHolder("Street Address 1", "", "txtStreet1", " "));
		gridData.add(new GridDataHolder("Street Address 2", "", "txtStreet2", " "));
		gridData.add(new GridDataHolder("City", "", "txtCity", " "));
		gridData.add(new GridDataHolder("State", "", "txtState", " "));
		gridData.add(new GridDataHolder("Zip", "", "txtZip", " "));
		gridData.add(new GridDataHolder("Country ***", "", "txtCountry", " "));
		gridData.add(new GridDataHolder("Web", "", "txtWeb", "Your company's web site"));

		InputTableModel tm = new InputTableModel(gridData);
		grdMain.setModel(tm);
		TableColumn currentColumn;
		
		// getColumn finds a column by its identifier and throws IllegalArgumentException if none
		// matches, so these lookups rely on the model naming its columns A and B. Only the
		// displayed header text and width change.
		currentColumn = grdMain.getColumn("A");
		currentColumn.setHeaderValue("Parameter Name");
		currentColumn.setPreferredWidth(170);
		
		currentColumn = grdMain.getColumn("B");
		currentColumn.setHeaderValue("Parameter Value");
		currentColumn.setPreferredWidth(300);
		
		// Every selection change, including a cleared selection, calls showGridHelp, which returns
		// early for row -1.
		ListSelectionModel lsm = grdMain.getSelectionModel();
		lsm.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				showGridHelp();
			}
		});
	}
	
	//--------------------------------------------------------------------------------------------------------
	/**
	 * switches the panel. Option can be next or back
	 * 
	 */
	private void changePanel(boolean next) {
		
		// Clears help text left from the form so it does not linger on the next step.
		lblStatus.setText(" ");
		if (next) {
			// Forward from the options step branches on the radio group, and Back becomes usable
			// on either second step.
			if (currentPanel == pnlShowOptions) {
				btnPrevious.setEnabled(true);
				if (rdbOnline.isSelected()) {
					showPanel(pnlForm);
					btnNext.setEnabled(true);
					btnFinish.setEnabled(false);
					// Restores the Finish label in case an earlier visit to the manual panel set
					// it to Close, because btnFinish_actionPerformed decides what to do from this
					// text.
					btnFinish.setText("Finish");
				} else {  // manual option is selected
					showPanel(pnlManualPostOriginal);
					btnNext.setEnabled(false);
					btnFinish.setEnabled(true);
					// With the Close label, the Finish handler disposes the dialog instead of
					// submitting.
					btnFinish.setText("Close");
				}
			} else if (currentPanel == pnlForm) {
				// Stays on the form while a mandatory field is blank. validateGridInput has
				// already shown the error message.
				if (!validateGridInput() )
				  return;  // return without any changes
				showPanel(pnlDBParam);
			} else if (currentPanel == pnlDBParam) {
				// Arriving at the post panel, the last online step, disables Next and enables
				// Finish.
				btnNext.setEnabled(false);
				btnFinish.setEnabled(true);
				showPanel(pnlPost);
			}
		} else {  // previous button is selected
			// Back walks the online chain in reverse: form to options, DBParam to form, post to
			// DBParam. On the options panel none of these branches match, so nothing changes.
			if (currentPanel == pnlForm) {
				btnNext.setEnabled(true);
				btnPrevious.setEnabled(false);
				btnFinish.setEnabled(false);
				showPanel(pnlShowOptions);
			}	else if(currentPanel == pnlDBParam) {
				btnNext.setEnabled(true);
				btnFinish.setEnabled(false);
				showPanel(pnlForm);
			} else if(currentPanel == pnlPost) {
				btnNext.setEnabled(true);
				showPanel(pnlDBParam);
			}
			// This check is separate from the chain above. Each branch above leaves currentPanel
			// at pnlShowOptions, pnlForm or pnlDBParam, so only a Back from pnlManualPostOriginal reaches
			// it.
			if (currentPanel == pnlManualPostOriginal) {
				btnNext.setEnabled(true);
				btnPrevious.setEnabled(false);
				btnFinish.setEnabled(false);
				showPanel(pnlShowOptions);
			}
		}
	}
 
	//-------------------------------------------------------------------------------------------------------------
	/**
	 * encodes the string into url encoded format
	 * 
	 * @param ipString  input string
	 * @return url encoded string. Spaces are replaced with "+"
	 */
	private String urlEncode(String ipString) {
		// replace % first
		ipString = TGlob.replaceStr(ipString, "%", "^^^");
		// Percent is escaped first so the %XX sequences added below are never escaped again. For
		// example, 50% becomes 50%25.
		ipString = TGlob.replaceStr(ipString, "^^^", "%25");
		
		// replace + next
		ipString = TGlob.replaceStr(ipString, "+", "%2B");
		// Plus signs are escaped before spaces become plus, so a literal + is sent as %2B and is
		// not read back as a space.
		ipString = TGlob.replaceStr(ipString, " ", "+");
		
		// The remaining replacements emit only a percent sign and hex digits, and none of those
		// characters is targeted later, so nothing is encoded twice. Example: R&D, Inc. becomes
		// R&D,+Inc. after the space step, then R%26D,+Inc., and finally R%26D%2C+Inc.
		ipString = TGlob.replaceStr(ipString, "&", "%26");
		ipString = TGlob.replaceStr(ipString, "$", "%24");
		ipString = TGlob.replaceStr(ipString, "<", "%3C");
		ipString = TGlob.replaceStr(ipString, ">", "%3E");
		ipString = TGlob.replaceStr(ipString, ":", "%3A");
		ipString = TGlob.replaceStr(ipString, "/", "%2F");
		ipString = TGlob.replaceStr(ipString, "\\", "%5C");
		ipString = TGlob.replaceStr(ipString, "!", "%21");
		ipString = TGlob.replaceStr(ipString, "#", "%23");
		ipString = TGlob.replaceStr(ipString, "^", "%5E");
		ipString = TGlob.replaceStr(ipString, "(", "%28");
		ipString = TGlob.replaceStr(ipString, ")", "%29");
		ipString = TGlob.replaceStr(ipString, "|", "%7C");
		ipString = TGlob.replaceStr(ipString, "]", "%5D");
		ipString = TGlob.replaceStr(ipString, "[", "%5B");
		ipString = TGlob.replaceStr(ipString, "{", "%7B");
		ipString = TGlob.replaceStr(ipString, "}", "%7D");
		ipString = TGlob.replaceStr(ipString, "?", "%3F");
		ipString = TGlob.replaceStr(ipString, ",", "%2C");
		ipString = TGlob.replaceStr(ipString, "=", "%3D");
		
		// Characters not listed, such as letters, digits, @, dot, dash and underscore, pass
		// through unchanged.
		return ipString;
	}
	
	//------------------------------------------------------------------------------------------------------------------
	
	private String buildPostData() {
    // Builds name=value pairs joined by & in a fixed order: grid rows, the two combo choices, each
    // selected database, host name and address, then the fixed operation, ProgName, sid and
    // onlineSubmit fields. The last pair has no trailing &.
    StringBuffer result = new StringBuffer(1024);
    
    // grid contents
    for (int i = 0; i < gridData.size(); i++) {
	  	GridDataHolder holder = (GridDataHolder)gridData.get(i);
		  // Each grid row adds a pair even when its value is empty. Only these free-text values go
		  // through urlEncode.
		  result.append(holder.getFormParam()).append("=").append(urlEncode(holder.getParamValue())).append("&");
	  }
  	
  	// num employees
  	ListBoxHolder lHolder = (ListBoxHolder) cmbNumEmployees.getSelectedItem();
  	// Combo values are appended exactly as the holder supplies them, without urlEncode.
  	result.append(lHolder.getFormObjName()).append("=").append(lHolder.getStringToSubmit()).append("&");
  	
  	// learned how combo box
  	lHolder = (ListBoxHolder) cmbLearnedHow.getSelectedItem();
  	result.append(lHolder.getFormObjName()).append("=").append(lHolder.getStringToSubmit()).append("&");
  	
  	// databases list box
  	Object selectedDatabases[] = lstDatabases.getSelectedValues(); 
  	for (int i = 0; i < selectedDatabases.length; i++) {
  		lHolder = (ListBoxHolder) selectedDatabases[i];
  		result.append(lHolder.getFormObjName()).append("=").append(lHolder.getStringToSubmit()).append("&");
  	}
  	
  	try {
  		// The host is looked up again here instead of reusing buildClientKey's values. On failure
  		// the same localhost fallback applies, and these values are appended without encoding.
  		result.append("hostName=").append(InetAddress.getLocalHost().getHostName()).append("&");
  		result.append("hostAddress=").append( InetAddress.getLocalHost().getHostAddress()).append("&");
  	} catch (UnknownHostException uhe) {
  		result.append("hostName=localhost&");
  		result.append("hostAddress=127.0.0.1&");
  	}
  	result.append("operation=2&");
  	result.append("ProgName=").append("DBArchitect&");
  	result.append("sid=").append("123456789&");
  	result.append("onlineSubmit=").append("true"); 
  	return result.toString();
	}
	
	// When grid is selected
	private void showGridHelp() {
		// The selected table row indexes gridData directly, which relies on the table showing rows
		// in list order.
		int row = grdMain.getSelectedRow();
		if (row < 0)
			return;  // selection was cleared
		GridDataHolder dataHolder = (GridDataHolder)gridData.get(row);
		lblStatus.setText(dataHolder.getHelpText());
	}
	
	/**
	 * Swaps the step shown in pnlMain's center. The old panel must be removed first: a
	 * BorderLayout region lays out only its last component, and the old panel would otherwise stay
	 * a child of pnlMain. revalidate and repaint make the swap visible at once.
	 */
	private void showPanel(JPanel panel) {
    this.pnlMain.remove(currentPanel);
    this.pnlMain.add(panel, BorderLayout.CENTER);
    currentPanel = panel;
    this.pnlMain.revalidate();
    currentPanel.revalidate();
    this.repaint();
	}
	
	/**
	 * Posts buildPostData to the URL in txtServerName and writes progress and the reply into
	 * txtStatus. On success and in both error branches it re-enables the Finish button and turns
	 * the hourglass off, so the dialog can still be closed.
	 */
	void submitRequest() {
		try {
			// Invalid URL text throws MalformedURLException, which is an IOException, so it is
			// reported through the IOException branch below.
			URL theURL = new URL(txtServerName.getText());
			// setFollowRedirects is static. It changes the default for every HttpURLConnection in
			// this JVM, not just this one.
			HttpURLConnection.setFollowRedirects(true);
			txtStatus.append("Connecting to " + theURL.getHost() + " ...\n");
			HttpURLConnection conURL = (HttpURLConnection) theURL.openConnection();
			conURL.setRequestMethod("POST"); 
			conURL.setDoInput(true);
			conURL.setDoOutput(true);
			conURL.setUseCaches(false);
			// Declares the body as form data, matching the name=value&name=value text that
			// buildPostData produces.
			conURL.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			DataOutputStream output = new DataOutputStream(conURL.getOutputStream());
			txtStatus.append("Sending data to ...\n");			
			output.writeBytes(buildPostData());
			// The whole body is written and the stream closed before getInputStream is called to
			// read the reply.
			output.flush();
			output.close();
			String sLine = "";
			txtStatus.append("Waiting for response ...\n\n");
			// For an HTTP error status, getInputStream throws an IOException, so server-side
			// failures also reach the IOException branch.
			InputStream inputStream = conURL.getInputStream();
      BufferedReader istrData = new BufferedReader(new InputStreamReader(inputStream));
      StringBuffer resultString = new StringBuffer(512);
      
      // Joins the lines with newlines and no trailing newline. A reply of OK then Sent becomes OK,
      // a newline, then Sent.
      while ((sLine = istrData.readLine()) != null) {
      	if (resultString.length() > 0)
      		resultString.append("\n");

      	resultString.append(sLine);
     	}    
      txtStatus.append(resultString.toString());
      btnFinish.setEnabled(true);
      TGlob.hourGlass(this, false);
		} catch (IOException ioe) {
			System.out.println("IOException:" + ioe);
    	txtStatus.append("ERROR: I/O Exception" + ioe.getMessage() + "\n");
    	txtStatus.append("An error occurred while connecting to the server. " +
    			 "Possible reasons are:\n" +
    	 			 "You are behind a firewall. Use manual registration instead.\n" +
    	 			 "You are not connected to the internet");
    	btnFinish.setEnabled(true);
    	TGlob.hourGlass(this, false);
		} catch (Exception e) {
			e.printStackTrace();
    	txtStatus.append("ERROR: " + e.getMessage() + "\n");
			txtStatus.append("An error while connecting to the server. " +
						"Please contact support@vendor.example and report this error.");
			btnFinish.setEnabled(true);
			TGlob.hourGlass(this, false);
		}
	}
	// returns false on failure. Also puts up error message
	boolean validateGridInput() {
		// Checks the three mandatory rows in order and stops at the first blank one, so only one
		// message shows at a time. Whitespace-only values count as blank; for example, three
		// spaces trim to length 0.
		GridDataHolder data;
		data = (GridDataHolder)gridData.get(0);  // user name
		if (data.getParamValue().trim().length() == 0) {
			TGlob.showErrorW(this, "Please provide the user name before proceeding");
			return false;
		}

		data = (GridDataHolder)gridData.get(1);  // company name
		if (data.getParamValue().trim().length() == 0) {
			TGlob.showErrorW(this, "Company name is mandatory. This information is used to generate\n" +
								"serial number. If this is a personal copy, provide your full name in this field.");
			return false;
		}
		data = (GridDataHolder)gridData.get(2);  // email
		if (data.getParamValue().trim().length() == 0) { 
			TGlob.showErrorW(this, "Email is mandatory. License file is sent to this address.");
			return false;
		}
		
		// Copies the email into the post panel's label, so the address shown there is the one
		// entered on the form.
		lblEmail.setText(data.getParamValue());
		return true;
	}
	
	//--------------------------------------------------------------------------------------------------------------------------
	// ACTION HANDLERS
	//--------------------------------------------------------------------------------------------------------------------------
	void btnNext_actionPerformed(ActionEvent e) {
		// Both navigation buttons delegate to changePanel, true for forward and false for back.
		changePanel(true);
	}

	void btnPrevious_actionPerformed(ActionEvent e) {
		changePanel(false);
	}

	void btnFinish_actionPerformed(ActionEvent e) {
		// The button's label is its state. Finish means the online submission has not started; any
		// other label closes the dialog.
		if (btnFinish.getText().equals("Finish")) {
			// Relabelled before submission starts, so a later click disposes the dialog instead of
			// submitting again.
			btnFinish.setText("Close");
			btnFinish.setEnabled(true);
			// lock in hour glass
			TGlob.hourGlass(this, true);
			// The hourglass set above is turned off by submitRequest on success and in both error
			// branches.
			new SubmissionThread(this, 1);
		} else {
			dispose();
		}
	}
}
