/*
 * Panel showing a site tree in which the user picks a node; the choice is reported as an id from
 * the global asset manager. buildUi adds an info label and a scroll pane around the SiteBrowser
 * tree, and if the browser cannot be built the panel has no tree. To show an earlier choice, a
 * caller sets selectedAssetId and calls expandAndSelect; getSelectedAssetId reads the current
 * choice. Both map nodes to ids through AddAsset. setBorderTitle and setInfoText replace the
 * default title and text set by buildUi.
 */
package app.profiles;

import com.almenix.nfc.api.DNode;
import com.almenix.nfx.sitebrowser.SiteBrowser;
import com.almenix.nfx.util.ComponentExceptionHandler;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Lets the user pick a node of the site tree to use in case of success.
 */
public final class SuccessHandlingPanel extends JPanel
{
    /**
     * Stays null if construction fails in buildUi; expandAndSelect then returns quietly because it
     * catches everything, and getSelectedAssetId gives selectedAssetId.
     */
    private SiteBrowser browser;
    /**
     * Id that expandAndSelect looks for; -1 skips the search. Clicking in the tree does not change
     * it.
     */
    public int selectedAssetId;
    public JLabel infoLabel;
    
    public SuccessHandlingPanel()
    {
        buildUi();
    }
    
    public final void setBorderTitle(String title)
    {
        TitledBorder titledBorder = BorderFactory.createTitledBorder(title);
        Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(titledBorder, emptyBorder);
        setBorder(compoundBorder);
    }
    
    public final void setInfoText(String text)
    {
        infoLabel.setText(text);
    }
    
    /**
     * Derives the id from the tree's current selection on each call through AddAsset, instead of
     * returning the selectedAssetId field; without a tree it returns that field.
     */
    public final int getSelectedAssetId()
    {
        if (browser == null)
            return selectedAssetId;
        return Globals.assetManager.AddAsset(browser.getSelectedNode());
    }
    
    public final void buildUi()
    {
        TitledBorder topBorder = BorderFactory.createTitledBorder(Globals.messages.getString("label.successhandlingpanel.successhandling"));
        Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(topBorder, emptyBorder);
        setBorder(compoundBorder);
        infoLabel = new JLabel(Globals.messages.getString("label.successhandlingpanel.incaseofsuccess"));
        infoLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));
        add(infoLabel);
        add(Box.createRigidArea(new java.awt.Dimension(0, 5)));
        // Handler built with a null argument and handed to the browser below.
        ComponentExceptionHandler exceptionHandler = new ComponentExceptionHandler(null);
        try
        {
            // Built with an empty first argument and the global homeUrl as read at this moment.
            browser = new SiteBrowser("", Globals.homeUrl, exceptionHandler);
            final JScrollPane pane = new JScrollPane(browser.getTree());
            pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            pane.setMinimumSize(new java.awt.Dimension(100, 200));
            pane.setPreferredSize(new java.awt.Dimension(100, 200));
            pane.setAlignmentX(Component.LEFT_ALIGNMENT);
            add(pane);
        }
        catch (com.almenix.nfx.util.InternalError e)
        {
            // ignore, simply make no tree
        }
        catch (Throwable e)
        {}
        // Runs after the tree is added, so the font also reaches the tree.
        FontUtil.applyFont(this);
    }
    
    /**
     * First expands every row. The bound is re-read on each pass, so rows revealed by an expansion
     * get expanded as well. Then, for each row, it checks every node on that row's path and
     * selects the first row whose path contains the wanted id. Because ancestors are on the path,
     * a row can match through its parent: if the root's id is wanted, row 0 is selected. Setting i
     * to rows ends the outer loop after the inner break.
     */
    public final void expandAndSelect()
    {
        try
        {
        	for (int i = 0; i < browser.getTree().getRowCount(); i++)
        	{
        		browser.getTree().expandRow(i);
        	}
            int rows = browser.getTree().getRowCount();
            if (selectedAssetId != -1)
            {
                for (int i = 0; i < rows; i++)
                {
                    TreePath path = browser.getTree().getPathForRow(i);
                    for (int j = 0; j < path.getPathCount(); j++)
                    {
                        DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) path.getPathComponent(j);
                        // Expects every tree node to wrap a DNode. Anything else throws, and the
                        // catch below ends the search without a selection change.
                        DNode node = (DNode)defaultMutableTreeNode.getUserObject();
                        int knownAssetId = Globals.assetManager.AddAsset(node);
                        if (selectedAssetId == knownAssetId)
                        {
                            browser.getTree().scrollRowToVisible(i);
                            browser.getTree().clearSelection();
                            browser.getTree().addSelectionRow(i);
                            i = rows;
                            break;
                        }
                    }
                }
            }
        }
        catch (Throwable t)
        {}
    }
    
    
}
