/*
 * Keeps the ordered list of whiteboard pages together with a current page and its index, and moves
 * that pair through navigation, reordering, insertion and deletion. Every method that changes the
 * list or the position updates page and pageIndex together, so current() and index() name the same
 * entry. Construction calls initialization(), which leaves exactly one new page at index 0. Page
 * contents are not set here; the bulk setters only forward one flag value to every page.
 */
package wkb.core2.canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 管理所有的page
 * 特别备注：管理类只实现了page集合的管理，并没有针对page属性进行赋值，使用时注意！
 *
 */
public class Pages {

    private List<Page> pages;  //所有的页数
    private Page page;         //当前页
    private int pageIndex;     //当前页码

    /**
     * nextPage() stops moving and appending once the index reaches 2047, so it can reach at most
     * 2048 pages.
     */
    private static final int MAX_PAGE_SIZE = 2048; 

    // 上一页
    public Page prePage() {
        if (pageIndex == 0) {
            return page;
        }
        page = pages.get(pageIndex - 1);
        pageIndex--;
        return page;
    }

    // 下一页或者新增一页
    public Page nextPage() {
        if (pageIndex == MAX_PAGE_SIZE - 1) {
            return page;
        }
        // At the last page a new page is appended and becomes current; from the initial index -1
        // with an empty list, this is what creates the first page.
        if (pageIndex == pages.size() - 1) {
            page = new Page();
            pages.add(page);
        } else {
            page = pages.get(pageIndex + 1);
        }
        pageIndex++;
        return page;
    }

    // 跳转页码
    public Page trun2Page(int i) {
        if (i < 0 || i > pages.size() - 1) {
            return null;
        }
        page = pages.get(i);
        pageIndex = i;
        return page;
    }

    // 将i页与j页互换
    public Page swap(int i, int j) {
        // Only j is range-checked; i goes straight to Collections.swap. The current page object
        // stays current and its index follows it: with [A,B,C] at index 2, swap(0,2) gives [C,B,A]
        // and index 0.
        if (j < 0 || j > pages.size() - 1) {
            return null;
        }
        Collections.swap(pages, i, j);
        if (pageIndex == j) {
            pageIndex = i;
            page = pages.get(pageIndex);
        } else if (pageIndex == i) {
            pageIndex = j;
            page = pages.get(pageIndex);
        }
        return page;
    }

    // 获得第i页
    public Page get(int i) {
        if (i < 0 || i > pages.size() - 1) {
            return null;
        }
        return pages.get(i);
    }

    // 清空第i页的所有图形对象
    public void clear(int i) {
        if (i < 0 || i > pages.size() - 1) {
            return;
        }
        get(i).clear();
    }

    // 删除第i页并返回新的页面对象，只有一页时返回null
    public Page delete(int i) {
        if (pages.size() == 1 || i < 0 || i > pages.size() - 1) {
            return null;
        }
        pages.remove(i);
        // The same index now names the page that slid into place, unless that index is now past
        // the end: with 3 pages at index 2, delete(2) clamps it to 1. An index after i is
        // decremented below, so the same page stays current.
        if (pageIndex <= i) {
            if (pageIndex > pages.size() - 1) {
                pageIndex = pages.size() - 1;
            }
        } else if (pageIndex > i) {
            pageIndex -= 1;
        }
        page = pages.get(pageIndex);
        return page;
    }

    // 在第i页之前或者之后新增页
    public Page insert(int i, boolean after) {
        Page page;
        if (after) {
            // With after true, i is the insert position, so the new page lands after page i-1; i
            // equal to size appends.
            if (i < 1 || i > pages.size()) {
                return null;
            }
            page = new Page();
            if (i < pages.size()) {
                pages.add(i, page);
            } else {
                pages.add(page);
            }
        } else {
            if (i < 0 || i > pages.size() - 1) {
                return null;
            }
            page = new Page();
            pages.add(i, page);
        }
        // A new page at or next to the current index becomes current. One inserted further before
        // shifts the current index up by one, and one further after leaves it alone. Example: at
        // index 5, insert(2,false) moves the index to 6.
        if (Math.abs(pageIndex - i) <= 1) {
            pageIndex = i;
            this.page = page;
        } else if (i < pageIndex) {
            pageIndex += 1;
            this.page = pages.get(pageIndex);
        }
        return this.page;
    }

    public int index() {
        return pageIndex;
    }

    public int size() {
        return pages.size();
    }

    public Page current() {
        return page;
    }

    /**
     * Returns the live list, so changes made through it skip the current-page bookkeeping.
     */
    public List<Page> all() {
        return pages;
    }

    public void movable(boolean movable) {
        for (Page one : pages) {
            one.movable(movable);
        }
    }

    public void scalable(boolean scalable) {
        for (Page one : pages) {
            one.scalable(scalable);
        }
    }

    public void rotatable(boolean rotatable) {
        for (Page one : pages) {
            one.rotatable(rotatable);
        }
    }

    public void onewaymovement(boolean isImmovable) {
        for (Page one : pages) {
            one.onewaymovement(isImmovable);
        }
    }

    /**
     * The current page field keeps its old value; a following nextPage() creates and selects a
     * fresh page at index 0.
     */
    public void deleteAll() {
        pages = new ArrayList<>();
        pageIndex = -1;
    }

    /**
     * 慎用此方法：页码会被重置为-1，当前页不变
     * @param pages
     */
    public void setPages(List<Page> pages) {
        // A following nextPage() selects element 0, or creates a page if the list is empty.
        this.pages = pages;
        pageIndex = -1;
    }

    public void initialization() {
        pages = new ArrayList<>();
        pageIndex = -1;
        nextPage();
    }

    public Pages() {
        initialization();
    }
}
