/*
 * Lays out a TopableContainer's window by reading its component and alwaysOnTopCheckbox fields on
 * each call. The checkbox spans the full inner width along the bottom, and the held component
 * fills the space above it. Both sizes include the parent's insets.
 */
package guitools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a TopableContainer's window: the always-on-top checkbox along the bottom, the held
 * component above it over the rest of the window.
 */
public class TopableContainerLayout implements LayoutManager
{
	private final TopableContainer container;

	public TopableContainerLayout(TopableContainer container)
	{
		this.container = container;
	}

	/**
	 * Left empty because each call reads the container's fields, so this layout keeps no list of
	 * components.
	 */
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Dimension d = new Dimension(0, 0);
		Component comp = (Component) container.component;
		if (comp != null)
			d = new Dimension(comp.getPreferredSize());
		Dimension check = container.alwaysOnTopCheckbox.getPreferredSize();
		// Takes the wider of the component and the checkbox, and adds their heights, since they
		// are stacked.
		d.width = Math.max(d.width, check.width);
		d.height += check.height;
		Insets in = parent.getInsets();
		d.width += in.left + in.right;
		d.height += in.top + in.bottom;
		return d;
	}

	/**
	 * The minimum is the same as the preferred size, so the window will not shrink below what both
	 * parts ask for.
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		Dimension size = parent.getSize();
		int w = size.width - in.left - in.right;
		int h = size.height - in.top - in.bottom;
		int checkHeight = container.alwaysOnTopCheckbox.getPreferredSize().height;
		container.alwaysOnTopCheckbox.setBounds(in.left, in.top + h - checkHeight, w, checkHeight);
		Component comp = (Component) container.component;
		if (comp != null)
			comp.setBounds(in.left, in.top, w, Math.max(0, h - checkHeight));
	}
}
