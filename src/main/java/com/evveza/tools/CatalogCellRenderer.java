/*
 * Picks tree node icons by depth. The root gets the project icon, its children the database icon,
 * and deeper nodes an icon chosen by their TreeNodeObject type: table, view or field. Text and
 * selection styling come from DefaultTreeCellRenderer.
 */
package com.evveza.tools;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CatalogCellRenderer extends DefaultTreeCellRenderer
{
    private static ImageIcon projectIcon = null;
    private static ImageIcon dbIcon = null;
    private static ImageIcon tableIcon = null;
    private static ImageIcon viewIcon = null;
    private static ImageIcon fieldsIcon = null;

    /**
     * Icons are loaded once in a static block and shared by every renderer instance.
     */
    static
    {
        projectIcon = new ImageIcon(ClassLoader.getSystemResource("images/Project.gif"));
        dbIcon = new ImageIcon(ClassLoader.getSystemResource("images/DBUp.gif"));
        tableIcon = new ImageIcon(ClassLoader.getSystemResource("images/Table.gif"));
        viewIcon = new ImageIcon(ClassLoader.getSystemResource("images/View.gif"));
        fieldsIcon = new ImageIcon(ClassLoader.getSystemResource("images/Fields.gif"));
    }

    public CatalogCellRenderer()
    {
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The superclass sets text, colours and its default icon first; the branches below only
        // replace the icon.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof DefaultMutableTreeNode)
        {
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) value;

            // Depth is read from the tree structure, not the node content: any node whose parent
            // is the root gets the database icon, whatever its user object.
            if (dmtn.isRoot())
                setIcon(projectIcon);
            else if (dmtn.getParent().equals(dmtn.getRoot()))
                setIcon(dbIcon);
            else
            {
                // Nodes below the database level must carry a TreeNodeObject or this cast throws.
                // Any other type keeps the default icon set above.
                TreeNodeObject tno = (TreeNodeObject) dmtn.getUserObject();
                switch(tno.getType())
                {
                    case TreeNodeObject.TABLE_NODE:
                        setIcon(tableIcon);
                        break;
                    case TreeNodeObject.VIEW_NODE:
                        setIcon(viewIcon);
                        break;
                    case TreeNodeObject.FIELD_NODE:
                        setIcon(fieldsIcon);
                        break;
                }
            }
        }
        // The same renderer instance is returned for every cell, so each call must set the icon
        // afresh, which the super call does.
        return this;
    }
}
