package com.evveza.tools;

import com.evveza.util.TGlob;
import com.evveza.util.db.DbConnParam;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class NewProjectDialog extends JDialog    {

    /**
     * Target object passed to doModal. It is written only when Create Project passes validation,
     * so a cancelled dialog leaves it untouched.
     */
    private DBAProject project;
    /**
     * Result handed back by doModal. It is reset to false on each doModal call and set to true
     * only by a successful create.
     */
    private boolean created = false;
    /**
     * Folder part of the project path, with no file name. It stays null until doModal sets it, so
     * buildProjectFilePath must not run before that.
     */
    private String projectLocation;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel pnlBottom = new JPanel();
    JButton btnCancel = new JButton();
    JButton btnCreateProject = new JButton();
    JPanel jPanel2 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JTextField txtProjectName = new JTextField();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel2 = new JLabel();
    JTextField txtLocation = new JTextField();
    JButton btnChangeFolder = new JButton();
    JLabel jLabel3 = new JLabel();
    JTextField txtCompany = new JTextField();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea txtCopyright = new JTextArea();
    JLabel lblImage = new JLabel();
    JLabel jLabel6 = new JLabel();
    JTextField txtDatabaseName = new JTextField();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel pnlButton = new JPanel();
    JLabel lblStatus = new JLabel();

    /**
     * Any exception thrown while building the components is printed, and the dialog object is
     * still returned.
     */
    public NewProjectDialog(Frame frame, String title, boolean modal)   {

        super(frame, title, modal);
        try {
            project = project;
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a non-modal dialog. With it, setVisible(true) in doModal does not block, so doModal
     * returns before the user can answer.
     */
    public NewProjectDialog()   {
        this(null, "", false);
    }

    /**
     * Appends the project name plus ".dbp" to projectLocation and adds a separator only when one
     * is missing. With a separator of "/", "/home/u/projects" and name "Sales" give
     * "/home/u/projects/Sales.dbp", and "/data/" gives "/data/Sales.dbp". An empty name gives a
     * path ending in "/.dbp".
     */
    private String buildProjectFilePath()
    {
        if (projectLocation.endsWith(TGlob.FILE_SEP))
            return projectLocation + txtProjectName.getText() + ".dbp";
        else
            return projectLocation +
                    TGlob.FILE_SEP +
                    txtProjectName.getText() + ".dbp";
    }

    public boolean doModal(DBAProject project)  {

        this.project = project;
        created = false;
        // The default location is the working directory. Its "projects" subfolder is used instead
        // when that subfolder exists.
        projectLocation = System.getProperty("user.dir");
        File defaultLoc = new File(projectLocation + TGlob.FILE_SEP + "projects");
        if (defaultLoc.exists())
            projectLocation = projectLocation +
                    TGlob.FILE_SEP + "projects";
        txtProjectName.setText("");
        // Seeds the read-only location field so it already shows a complete file path before the
        // first keystroke.
        txtLocation.setText(buildProjectFilePath());
        setVisible(true);
        // In the modal case this runs after a button handler has hidden the dialog. Create sets
        // created to true, Cancel leaves it false, and closing the window leaves it false as well.
        return created;
    }

    /**
     * Builds and lays out every component and wires each listener to the handler methods below.
     * The constructor calls it once, before pack.
     */
    void jbInit() throws Exception  {

        panel1.setLayout(borderLayout1);
        btnCancel.setPreferredSize(new Dimension(130, 27));
        btnCancel.setToolTipText("");
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancel_actionPerformed(e);
            }
        });
        btnCreateProject.setPreferredSize(new Dimension(130, 27));
        btnCreateProject.setToolTipText("");
        btnCreateProject.setText("Create Project");
        btnCreateProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCreateProject_actionPerformed(e);
            }

        });
        jLabel1.setText("Project Name:");
        jLabel1.setBounds(new Rectangle(13, 25, 100, 17));
        // Absolute positioning, so each child of this panel needs the setBounds call made on it.
        // The panel's preferred size of 420 by 260 decides how much room pack gives it.
        jPanel2.setLayout(null);
        txtProjectName.setToolTipText("Project Name");
        txtProjectName.setBounds(new Rectangle(111, 23, 243, 21));
        txtProjectName.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                txtProjectName_focusGained(e);
            }

        });
        
        // Uses keyReleased because the field's text already includes the typed character by then.
        // The path preview therefore tracks each edit made from the keyboard.
        txtProjectName.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                txtProjectName_keyReleased(e);
            }

        });
        jLabel2.setText("Location:");
        jLabel2.setBounds(new Rectangle(12, 57, 82, 17));
        txtLocation.setToolTipText("Folder name to save this project in");
        txtLocation.setBounds(new Rectangle(111, 56, 244, 21));
        btnChangeFolder.setToolTipText("Change Location");
        btnChangeFolder.setText("Change Location");
        btnChangeFolder.setBounds(new Rectangle(361, 50, 28, 27));
        btnChangeFolder.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                btnChangeFolder_focusGained(e);
            }

        });
        btnChangeFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnChangeFolder_actionPerformed(e);
            }

        });

        jLabel3.setToolTipText("");
        jLabel3.setText("Company:");
        jLabel3.setBounds(new Rectangle(12, 89, 91, 17));
        txtCompany.setToolTipText("Your company name. This information will appear in the generated source code");
        txtCompany.setBounds(new Rectangle(111, 90, 244, 21));
        txtCompany.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                txtCompany_focusGained(e);
            }

        });
        jLabel4.setText("Copyright");
        jLabel4.setBounds(new Rectangle(12, 153, 80, 17));
        jLabel5.setText("Information:");
        jLabel5.setBounds(new Rectangle(12, 172, 89, 17));
        jScrollPane1.setBounds(new Rectangle(112, 156, 242, 93));
        jPanel3.setPreferredSize(new Dimension(60, 10));
        jPanel3.setLayout(null);
        lblImage.setBounds(new Rectangle(13, 20, 41, 44));
        jPanel2.setPreferredSize(new Dimension(420, 260));
        jLabel6.setText("Database:");
        jLabel6.setBounds(new Rectangle(13, 121, 90, 17));
        txtDatabaseName.setToolTipText("Database alias name.");
        txtDatabaseName.setBounds(new Rectangle(111, 121, 245, 21));
        txtDatabaseName.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                txtDatabaseName_focusGained(e);
            }

        });
        pnlBottom.setLayout(borderLayout2);
        lblStatus.setBorder(BorderFactory.createEtchedBorder());
        txtCopyright.setToolTipText("Copyright information. This will appear in the generated source.");
        txtCopyright.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                txtCopyright_focusGained(e);
            }

        });
        getContentPane().add(panel1);
        panel1.add(pnlBottom, BorderLayout.SOUTH);
        pnlButton.add(btnCreateProject);
        pnlButton.add(btnCancel);
        pnlBottom.add(lblStatus, BorderLayout.SOUTH);
        pnlBottom.add(pnlButton, BorderLayout.CENTER);
        panel1.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jLabel1, null);
        jPanel2.add(jLabel2, null);
        jPanel2.add(txtLocation, null);
        jPanel2.add(txtProjectName, null);
        jPanel2.add(btnChangeFolder, null);
        jPanel2.add(jLabel3, null);
        jPanel2.add(txtCompany, null);
        jPanel2.add(jScrollPane1, null);
        jPanel2.add(jLabel4, null);
        jPanel2.add(jLabel5, null);
        jPanel2.add(jLabel6, null);
        jPanel2.add(txtDatabaseName, null);
        jScrollPane1.getViewport().add(txtCopyright, null);
        panel1.add(jPanel3, BorderLayout.WEST);
        jPanel3.add(lblImage, null);
        lblImage.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/NewProjectWizard.gif")));
        // The location can change only through the name field or the folder chooser, so the value
        // saved as the file name is always built by buildProjectFilePath.
        txtLocation.setEditable(false);
        // projectLocation is still null at this point, so the field starts empty until doModal
        // fills it.
        txtLocation.setText(projectLocation);
        txtLocation.setBackground(new Color(199, 199, 199));
        // Blank text rather than empty text gives the status label a height when the dialog is
        // packed.
        lblStatus.setText("      ");
    }

    /**
     * Rejects a name that is empty after trimming, keeps the dialog open and returns focus to the
     * name field. Otherwise it copies the fields into the project and hides the dialog.
     */
    void btnCreateProject_actionPerformed(ActionEvent e)    {

        if (txtProjectName.getText().trim().length() == 0)  {
            TGlob.showErrorW(this, "Please specify a project name");
            txtProjectName.requestFocus();
            return;
        }
        project.setCompanyName(txtCompany.getText());
        // The untrimmed text is stored, so leading or trailing spaces remain part of both the name
        // and the file path.
        project.setProjectName(txtProjectName.getText());
        project.setFileName(txtLocation.getText());
        project.setCopyrightInfo(txtCopyright.getText());
        // The same database text is used both as the key and as the argument of the new
        // DbConnParam. An empty alias is accepted.
        project.setDatabaseParam(txtDatabaseName.getText(),
                new DbConnParam(txtDatabaseName.getText()));
        setVisible(false);
        // Setting this after hiding is still seen by doModal, because the blocked setVisible(true)
        // resumes only after this handler has finished.
        created = true;
    }

    void btnCancel_actionPerformed(ActionEvent e)   {

        setVisible(false);
        created = false;
    }

    /**
     * Lets the user pick a directory only. A cancel or error result leaves projectLocation and the
     * preview unchanged.
     */
    void btnChangeFolder_actionPerformed(ActionEvent e) {

        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = chooser.showDialog(this, "Select File");
        if (returnVal == JFileChooser.APPROVE_OPTION)   {
            // Replaces the folder part only. The file name is rebuilt from the current project
            // name on the next line.
            projectLocation = chooser.getSelectedFile().getPath();
            txtLocation.setText(buildProjectFilePath());
        }
    }

    /**
     * Rebuilds the preview path from the current name text on each key release in the name field.
     */
    void txtProjectName_keyReleased(KeyEvent e)
    {
        txtLocation.setText(buildProjectFilePath());
    }

    /**
     * This and the following focus handlers only set the status hint for the component that gained
     * focus; none of them touches the project.
     */
    void txtProjectName_focusGained(FocusEvent e)   {

        lblStatus.setText("Name of the project");
    }

    void txtCompany_focusGained(FocusEvent e)   {

        lblStatus.setText("Company name. This will appear in the header of the generated code");
    }

    void txtDatabaseName_focusGained(FocusEvent e)  {

        lblStatus.setText("Database alias name.");
    }

    void txtCopyright_focusGained(FocusEvent e) {

        lblStatus.setText("Copyright information. This will appears in the header of the generated code");
    }

    void btnChangeFolder_focusGained(FocusEvent e)  {

        lblStatus.setText("Browse for a directory");
    }
}
