/*
 * Lists every id from PaperItemConverter.allSkyblockIds, filtered by a category chip and a
 * lowercased search query, and lets the user flip each id's state in ExclusionList one row at a
 * time or for the whole filtered view. init lays out the search box, wraps the chips into rows,
 * places three buttons under the last chip row and gives the remaining panel height to list rows.
 * recompute rebuilds the view whenever query or category changes. Rendering, clicks and scrolling
 * share the stored rectangles, each an {x, y, width, height} array, and the scroll offset.
 */
package com.zalvoria.screen;

import com.zalvoria.feature.CategoryIndex;
import com.zalvoria.feature.ExclusionList;
import com.zalvoria.feature.NameIndex;
import com.zalvoria.feature.PaperItemConverter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Per-item exclusion picker: search + category filter + scrollable list; click a row to toggle excluded. */
public class ItemSelectorScreen extends Screen {

    private final Screen parent;
    private EditBox search;

    private String query = "";
    private final List<String> cats = new ArrayList<>();
    private int catIdx = 0;
    private final List<String> view = new ArrayList<>();
    /**
     * Index of the first visible view row, kept within 0..view.size()-visibleRows() by recompute
     * and mouseScrolled.
     */
    private int scroll = 0;

    private int left, top, panelW, panelH, listTop, listBottom;
    private static final int ROW_H = 14;
    private final List<int[]> chipRects = new ArrayList<>();
    private int[] revertBtn, keepBtn, doneBtn;

    public ItemSelectorScreen(Screen parent) {
        super(Component.literal("ZalvoRia"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        cats.clear();
        cats.add("All");
        cats.addAll(CategoryIndex.buckets());
        if (catIdx >= cats.size()) catIdx = 0;

        panelW = 384;
        // The panel is 258 tall on large windows and otherwise leaves 8 pixels above and below; a
        // 200-high window gives 184.
        panelH = Math.min(height - 16, 258);
        left = width / 2 - panelW / 2;
        top = height / 2 - panelH / 2;
        int x0 = left + 10;

        search = new EditBox(font, x0, top + 22, panelW - 20, 14, Component.literal("search"));
        search.setHint(Component.literal("search name or id"));
        search.setValue(query);
        // The query is trimmed and lowercased once here; scroll resets so new results start at the
        // top.
        search.setResponder(s -> { query = s.trim().toLowerCase(); scroll = 0; recompute(); });
        addRenderableWidget(search);

        chipRects.clear();
        int cx = x0, cy = top + 42;
        for (String c : cats) {
            int w = font.width(c) + 10;
            // A chip that would cross the inner right edge, left+374 for this width, wraps to a
            // new row 16 pixels lower.
            if (cx + w > left + panelW - 10) { cx = x0; cy += 16; }
            chipRects.add(new int[]{cx, cy, w, 13});
            cx += w + 4;
        }

        // Buttons sit below the last chip row, so listTop and the visible row count depend on how
        // many rows the chips wrapped into.
        int actionsY = cy + 18;
        revertBtn = new int[]{x0, actionsY, 112, 15};
        keepBtn = new int[]{x0 + 118, actionsY, 104, 15};
        doneBtn = new int[]{left + panelW - 56, actionsY, 46, 15};

        listTop = actionsY + 20;
        listBottom = top + panelH - 10;

        recompute();
        setInitialFocus(search);
    }

    /**
     * Integer division drops a partial row, and at least one row is reported so maxScroll stays
     * defined on tiny windows; a 140-pixel list gives 10 rows.
     */
    private int visibleRows() { return Math.max(1, (listBottom - listTop) / ROW_H); }

    private void recompute() {
        view.clear();
        String cat = cats.get(catIdx);
        for (String id : PaperItemConverter.allSkyblockIds()) {
            // The category test runs before the name lookup; an empty query keeps every id in the
            // category.
            if (!cat.equals("All") && !CategoryIndex.bucketOf(id).equals(cat)) continue;
            if (!query.isEmpty()) {
                String disp = NameIndex.display(id).toLowerCase();
                if (!id.toLowerCase().contains(query) && !disp.contains(query)) continue;
            }
            view.add(id);
        }
        // Scroll is pulled back when the view shrinks so the last page stays full; 25 matches with
        // 10 visible rows allow scroll 0..15.
        int maxScroll = Math.max(0, view.size() - visibleRows());
        if (scroll > maxScroll) scroll = maxScroll;
        if (scroll < 0) scroll = 0;
    }

    /**
     * Half-open test: right and bottom edges fall outside, so adjacent rectangles never both claim
     * a point.
     */
    static boolean inside(int[] r, double mx, double my) {
        return mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
    }

    static void drawBtn(GuiGraphicsExtractor ctx, Font font, int[] r, String label, int mx, int my, int accent) {
        boolean hover = inside(r, mx, my);
        ctx.fill(r[0], r[1], r[0] + r[2], r[1] + r[3], hover ? 0xFF39424E : accent);
        ctx.fill(r[0], r[1], r[0] + r[2], r[1] + 1, 0xFF55616F);
        ctx.centeredText(font, label, r[0] + r[2] / 2, r[1] + (r[3] - 8) / 2 + 1, 0xFFFFFFFF);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        ctx.fill(left, top, left + panelW, top + panelH, 0xE60E1116);
        ctx.fill(left, top, left + panelW, top + 1, 0xFF55616F);
        ctx.fill(left, top + panelH - 1, left + panelW, top + panelH, 0xFF55616F);
        ctx.fill(left, top, left + 1, top + panelH, 0xFF55616F);
        ctx.fill(left + panelW - 1, top, left + panelW, top + panelH, 0xFF55616F);
        // The search box is drawn over the panel, not under it.
        super.extractRenderState(ctx, mouseX, mouseY, delta);

        ctx.text(font, "§lZalvoRia §r§7- keep new pack look for…", left + 10, top + 8, 0xFFFFFFFF);

        for (int i = 0; i < cats.size(); i++) {
            int[] r = chipRects.get(i);
            boolean sel = i == catIdx;
            boolean hover = inside(r, mouseX, mouseY);
            ctx.fill(r[0], r[1], r[0] + r[2], r[1] + r[3], sel ? 0xFF2D6E4E : (hover ? 0xFF39424E : 0xFF222932));
            ctx.centeredText(font, (sel ? "§f" : "§7") + cats.get(i), r[0] + r[2] / 2, r[1] + 3, 0xFFFFFFFF);
        }

        drawBtn(ctx, font, revertBtn, "Revert shown", mouseX, mouseY, 0xFF222932);
        drawBtn(ctx, font, keepBtn, "Keep shown", mouseX, mouseY, 0xFF222932);
        drawBtn(ctx, font, doneBtn, "Done", mouseX, mouseY, 0xFF222932);

        ctx.fill(left + 6, listTop - 2, left + panelW - 6, listBottom + 2, 0xC0141A20);
        int visible = visibleRows();
        for (int i = 0; i < visible; i++) {
            int idx = scroll + i;
            if (idx >= view.size()) break;
            String id = view.get(idx);
            int ry = listTop + i * ROW_H;
            // Unlike inside, this row test includes the right edge, matching the click test in
            // mouseClicked.
            boolean hover = mouseX >= left + 6 && mouseX <= left + panelW - 6
                    && mouseY >= ry && mouseY < ry + ROW_H;
            if (hover) ctx.fill(left + 6, ry, left + panelW - 6, ry + ROW_H, 0x33FFFFFF);

            boolean kept = ExclusionList.isExcluded(id);
            String name = NameIndex.display(id);
            // Names are cut at 40 characters because the status tag is drawn at a fixed x near the
            // right edge.
            if (name.length() > 40) name = name.substring(0, 40);
            ctx.text(font, (kept ? "§e" : "§f") + name, left + 11, ry + 3, 0xFFFFFFFF);
            ctx.text(font, kept ? "§e[keep]" : "§8[revert]", left + panelW - 52, ry + 3, 0xFFFFFFFF);
        }

        String foot = "excluded: " + ExclusionList.size();
        // The range appears only when rows overflow and uses 1-based positions; scroll 15 of 25
        // with 10 visible prints 16-25/25.
        if (view.size() > visible) {
            foot += "   " + (scroll + 1) + "-" + Math.min(scroll + visible, view.size())
                    + "/" + view.size() + " (scroll)";
        }
        ctx.text(font, "§8" + foot, left + 10, top + panelH - 9, 0xFF888888);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean dbl) {
        double mx = event.x();
        double my = event.y();
        // Chips are tested first; choosing one resets scroll and refilters the view.
        for (int i = 0; i < chipRects.size(); i++) {
            if (inside(chipRects.get(i), mx, my)) {
                catIdx = i;
                scroll = 0;
                recompute();
                return true;
            }
        }
        // Revert and Keep act on the whole filtered view, including rows scrolled out of sight.
        if (inside(revertBtn, mx, my)) { ExclusionList.setAll(view, false); return true; }
        if (inside(keepBtn, mx, my)) { ExclusionList.setAll(view, true); return true; }
        if (inside(doneBtn, mx, my)) { onClose(); return true; }

        if (mx >= left + 6 && mx <= left + panelW - 6 && my >= listTop && my < listTop + visibleRows() * ROW_H) {
            // The offset below listTop divided by ROW_H plus scroll gives the index; a click 30
            // pixels down with scroll 5 hits view index 7.
            int idx = scroll + (int) ((my - listTop) / ROW_H);
            if (idx >= 0 && idx < view.size()) {
                ExclusionList.toggle(view.get(idx));
                return true;
            }
        }
        return super.mouseClicked(event, dbl);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        if (!view.isEmpty() && sy != 0) {
            int maxScroll = Math.max(0, view.size() - visibleRows());
            // Each wheel event moves one row whatever its magnitude; positive sy moves toward
            // index 0, and the result is clamped to 0..maxScroll.
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) Math.signum(sy)));
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while the picker is open.
        return false;
    }
}
