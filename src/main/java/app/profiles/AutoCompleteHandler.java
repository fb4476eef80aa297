/*
 * Provides type-ahead completion for editable combo boxes that share one handler. Each registered
 * box's editor text field reports text insertions and focus loss here, and the box reports item
 * changes. An insertion schedules autoComplete, which fills in the first item starting with the
 * typed text and selects the added tail. When a field loses focus holding text that is not in its
 * list, that text is added to every registered box. An item change sets a one-shot flag that makes
 * the next completion attempt do nothing.
 */
package app.profiles;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

/** Class that implements auto completion for a set of editable combo boxes.
 */
public class AutoCompleteHandler
    implements 
        DocumentListener, 
        FocusListener,
        ItemListener
{
    /** registered combo boxes
     */
    private java.util.Vector comboBoxes;
    
    public AutoCompleteHandler()
    {
        comboBoxes = new java.util.Vector();
    }
    
    /**
     * One-shot switch: itemStateChanged clears it, and autoComplete then skips one completion and
     * sets it back to true.
     */
    public boolean autoCompleteEnabled = true;
    
    /**
     * The box's editor component must be a JTextField. The handler listens to the box's item
     * changes and to the field's focus and document.
     */
    public void addComboBox(final EditableComboBox box)
    {
        comboBoxes.addElement(box);
        box.addItemListener(this);
        final JTextField ftField 
            = (JTextField) box.getEditor().getEditorComponent();
        ftField.addFocusListener(this);
        ftField.getDocument().addDocumentListener(this);
    }
    
    public final void changedUpdate(DocumentEvent e)
    {
        // no op
    }
    
    public final void removeUpdate(DocumentEvent e)
    {
        // no op
    }
    
    public final void insertUpdate(final DocumentEvent e)
    {
        // complete later, the document must not be changed while it notifies
        SwingUtilities.invokeLater(new Runnable(){
            // Finds the registered box that owns the changed document by comparing document
            // identity, then completes only that box.
            public final void run()
            {
                JComboBox box;
                JTextField ftField;
                for (java.util.Enumeration elements = AutoCompleteHandler.this.comboBoxes.elements(); elements.hasMoreElements();)
                {
                	box = (JComboBox) elements.nextElement();
                	ftField = (JTextField) box.getEditor().getEditorComponent();
                    if (e.getDocument() == ftField.getDocument())
                    {
                        autoComplete(box, ftField.getText());
                        return;
                    }
                }
            }
        });
    }
    
    public final void itemStateChanged(ItemEvent evt)
    {
    	autoCompleteEnabled = false;
    }
    
    public final void focusGained(FocusEvent evt)
    {
    }
    
    /**
     * Handles only the box whose editor field lost focus. Text equal to an existing item's
     * toString is left alone and empty text is ignored; any other text is added to all boxes and
     * then written back into the field.
     */
    public final void focusLost(FocusEvent evt)
    {
        JComboBox box;
        JTextField ftField;
        for (java.util.Enumeration elements = comboBoxes.elements(); elements.hasMoreElements();)
        {
            box = (JComboBox) elements.nextElement();
            ftField = (JTextField) box.getEditor().getEditorComponent();
            if (evt.getSource() == ftField)
            {
                String text = ftField.getText();
                // Moving the caret with setDot also moves the mark, which clears any completion
                // highlight left by autoComplete.
                ftField.getCaret().setDot(ftField.getText().length());
                String comboItem;
                for (int i = 0; i < box.getItemCount(); i++)
                {
                    comboItem = box.getItemAt(i).toString();
                    if (!comboItem.equals(text))
                    {
                        continue;
                    }
                    // found in list, done
                    return;
                }
                // not in list
                if (text.length() == 0)
                {
                    // no value, nothing to add
                    return;
                }
                // add new value to all combo boxes
                notifyListeners(text);
                ftField.setText(text);
                break;
            }
        }
    }

    /**
     * Walks the items in list order. An exact match stops with no change; otherwise the first item
     * that starts with the text is selected and written in. Example: typing "ja" with items "java"
     * and "jar" shows "java" with "va" highlighted.
     */
    private final void autoComplete(JComboBox box, String text)
    {
        // do i complete?
        if (!autoCompleteEnabled)
        {
            // do not complete
            autoCompleteEnabled = true;
            return;
        }
        String comboItem;
        for (int i = 0; i < box.getItemCount(); i++)
        {
            comboItem = box.getItemAt(i).toString();
            if (comboItem.equals(text))
            {
                // found in list, stop auto completing
                return;
            }
            if (comboItem.startsWith(text))
            {
                // match so autocomplete
                box.setSelectedIndex(i);
                JTextComponent ftField = 
                    (JTextComponent) box.getEditor().getEditorComponent();
                ftField.setText(comboItem);
                Caret caret = ftField.getCaret();
                // setDot to the item length followed by moveDot back to the typed length
                // highlights the completed tail, so the next keystroke replaces it.
                caret.setDot(comboItem.length());
                caret.moveDot(text.length());
                return;
            }
        }
    }

    /**
     * Adds the text to every registered box, not just the one that was edited, through each box's
     * addItemSorted.
     */
    private final void notifyListeners(String text)
    {
        for (java.util.Enumeration elements = comboBoxes.elements(); elements.hasMoreElements();)
        {
            EditablePane box = (EditablePane) elements.nextElement();
            box.addItemSorted(text, true);
        }
    }
    
}
