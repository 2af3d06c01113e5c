/*
 * Feeds a RecyclerView with articles held as string maps, building each cell in code as a BookView
 * backdrop with the title and author text laid over it. onCreateViewHolder tags the child views so
 * AdapterViewHolder can find them again, and onBindViewHolder fills them from the keys "title",
 * "dynasty", "name" and "id". Each cell carries its article id as its view tag. One shared click
 * listener reads that tag and hands it to the SelectedListener, which must be set before any cell
 * is clicked.
 */
package net.calritix.widgets.anthology.menu;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.AdapterViewHolder> {
    /**
     * Backdrop colors chosen by article id modulo 6, so a given article always gets the same
     * color.
     */
    private String[] colors = new String[]{"#F6C5B6", "#B6DDDD", "#B8D9C6", "#B8D1E6", "#CFE2AA", "#E6DCB8"};
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the id string set in onBindViewHolder, so no position lookup is needed
            // here.
            String aid = (String) v.getTag();
            selectedListener.onSelected(aid);
        }
    };
    private SelectedListener selectedListener;
    private List<Map<String, String>> articles = new ArrayList<>();

    /**
     * Keeps the given list itself rather than a copy, then redraws every cell.
     */
    public void setData(List<Map<String, String>> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * Empties whichever list was last passed to setData, so the caller's list is emptied too.
     */
    public void clear() {
        articles.clear();
        notifyDataSetChanged();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
        BookView bookView = new BookView(frameLayout.getContext());
        bookView.setTag("book");
        FrameLayout.LayoutParams baseLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The 40 px right margin makes the book shape narrower than the cell; the text column
        // below reuses these params and is drawn on top of it.
        baseLayout.setMargins(0, 16, 40, 16);
        frameLayout.addView(bookView, baseLayout);

        LinearLayout linearLayout = new LinearLayout(viewGroup.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(30, 34, 24, 0);
        frameLayout.addView(linearLayout, baseLayout);

        // -2 is WRAP_CONTENT for the width, while the heights are fixed pixel values.
        LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(-2, 96);
        titleLayout.bottomMargin = 10;
        TextView titleView = new TextView(linearLayout.getContext());
        titleView.setTag("title");
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(14);
        linearLayout.addView(titleView, titleLayout);

        LinearLayout.LayoutParams authorLayout = new LinearLayout.LayoutParams(-2, 56);
        TextView authorView = new TextView(linearLayout.getContext());
        authorView.setTag("author");
        authorView.setTextColor(Color.DKGRAY);
        authorView.setTextSize(12);
        linearLayout.addView(authorView, authorLayout);
        return new AdapterViewHolder(frameLayout);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder viewHolder, int i) {
        Map<String, String> article = articles.get(i);
        String title = article.get("title");
        viewHolder.titleView.setText(title);
        String author = article.get("dynasty") + " - " + article.get("name");
        viewHolder.authorView.setText(author);
        String aid = article.get("id");
        viewHolder.itemView.setTag(aid);
        // The id must be a decimal integer or parseInt throws NumberFormatException; for example,
        // id "13" gives 13 % 6 = 1 and the color "#B6DDDD".
        int id = Integer.parseInt(aid);
        viewHolder.bookView.initialize(Color.parseColor(colors[id % 6]));
        viewHolder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public void setSelectedListener(SelectedListener listener) {
        this.selectedListener = listener;
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView authorView;
        BookView bookView;
        public AdapterViewHolder(View itemView) {
            super(itemView);
            // These lookups depend on the tags set in onCreateViewHolder.
            titleView = itemView.findViewWithTag("title");
            authorView = itemView.findViewWithTag("author");
            bookView = itemView.findViewWithTag("book");
        }
    }

    public interface SelectedListener {
        void onSelected(String aid);
    }
}
