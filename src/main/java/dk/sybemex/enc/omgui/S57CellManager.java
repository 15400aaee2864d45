/*
 * Modal dialog that lists the cell permits reported by S63, one table row per permit with its cell
 * name, validity and permit date. open() builds the panel, fills the table, centres the dialog
 * over its parent frame and then shows it. Because the dialog is modal, setVisible blocks until
 * the dialog is closed. refresh() reloads the rows from S63, and its S63 exceptions propagate out
 * of open() before anything is shown.
 */
package dk.sybemex.enc.omgui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import dk.sybemex.enc.s63.MetaPermitFileEntry;
import dk.sybemex.enc.s63.S63;
import dk.sybemex.enc.s63.SSEException;
import dk.sybemex.enc.s63.SingletonNotPreparedException;
import dk.sybemex.enc.utils.WindowUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import kl.InvalidDongleException;

public class S57CellManager extends JDialog {

	private JTable cellInfoTable;
	private JButton importCellButton;
	
	public S57CellManager(JFrame parent) {
		
		super(parent, Messages.getString("S57CellManager.title"), true);

	}

	public void open() throws Exception {
		build();
		refresh();
		// The cast relies on the owner being a JFrame, which the constructor's parameter type
		// guarantees.
		WindowUtils.centerOn((JFrame)getParent(), this);
		setVisible(true);
	}
	
	public void close() {
		dispose();
	}
	
	private void build() {
		setContentPane(buildPanel());
		pack();
		setResizable(false);
	}
	
	private void initComponents() {
		
		cellInfoTable = new JTable();
		
		// The column type comes from the value in the first row, so the Boolean validity column
		// renders as a check box. With no rows it falls back to Object.
		DefaultTableModel model = new DefaultTableModel() {
			public Class getColumnClass(int columnIndex) {
				Object o = getRowCount() == 0 ? null : getValueAt(0, columnIndex);
				if (o == null) {
					return Object.class;
				}
				return o.getClass();
			}			
			public void setValueAt(Object aValue, int row, int column) {
				System.out.println("setValueAt " + aValue + " row=" + row + " col=col" + column);
				super.setValueAt(aValue, row, column);
			}			
			
			// Returning false for every cell makes the whole table read-only for the user.
			public boolean isCellEditable(int row, int column) {
				System.out.println("isCellEditable row=" + row);
				return false; 
			}
		};
	
        cellInfoTable.setModel(model);
        model.addColumn(Messages.getString("S57CellManager.name"));
        model.addColumn(Messages.getString("S57CellManager.valid"));
        model.addColumn(Messages.getString("S57CellManager.expires"));
        
        importCellButton = new JButton(new AbstractAction(Messages.getString("S57CellManager.import")) {
			public void actionPerformed(ActionEvent e) {
				new JFileChooser().showOpenDialog(getParent());
			}
        });
        importCellButton.setEnabled(false);
	}

	public JComponent buildPanel() {
		initComponents();
		// The table sits in the growing column 1, row 2, and the import button is in column 3 of
		// that row. The row spec aligns the button to the bottom of that row.
		FormLayout layout = new FormLayout(
				"150dlu:grow, 6dlu, pref", // columns
				"24dlu, bottom:150dlu:grow, pref, 6dlu"); // rows
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		
		// A span of 1 keeps the separator above the table column only.
		builder.addSeparator(Messages.getString("S57CellManager.repository"), cc.xyw(1, 1, 1));
		builder.add(new JScrollPane(cellInfoTable), cc.xy(1, 2));
		builder.add(importCellButton, cc.xy(3, 2));		
		return builder.getPanel();
	}
	
	public void refresh() throws SSEException, InvalidDongleException, SingletonNotPreparedException {

		DefaultTableModel model = (DefaultTableModel)cellInfoTable.getModel();
		// Clearing the rows first stops repeated refresh calls from appending duplicate entries.
		model.setRowCount(0);		
		
		for (MetaPermitFileEntry permit : S63.getInstance().getAllCellPermits()) {
			model.addRow(new Object[] {
					permit.getCellPermit().getCellName().getString(),
					new Boolean(permit.getCellPermit().isValid()),
					permit.getCellPermit().getCellPermitDate().getString()
			});
			
		}
		
	}
	
}
