/*
 * Keeps a page's ordered history of drawing actions and a cursor, actionIndex, that marks the last
 * applied entry: draw renders entries 0 through the cursor, preStep and nextStep move it for undo
 * and redo, and adding an action first drops the undone tail through refreshActionList.
 * ActionCount mirrors the history as per-type counts. Touch events go to PageTouchUtils, which
 * returns a Matrix for each step, and Page applies that matrix to every action so their content
 * follows the page. The page also holds video, audio, tag and widget parameter lists, and items
 * set from the project are merged into these lists only when the joining getters run.
 */
package wkb.core2.canvas;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.calritix.mp3player.MP3PlayerParams;
import net.calritix.mp4player.MP4PlayerParams;
import net.calritix.vvview.VVTagParams;
import net.calritix.widgets.WidgetParams;

import wkb.core2.canvas.action.BaseAction;
import wkb.core2.canvas.action.Compass;
import wkb.core2.canvas.action.MarkAction;
import wkb.core2.canvas.action.Pen;
import wkb.core2.canvas.action.Protractor;
import wkb.core2.canvas.action.Ruler;
import wkb.core2.canvas.action.VernierCaliper;
import wkb.core2.canvas.action.tools.ActionCount;
import wkb.core2.project.Project;

public class Page {

    /**
     * Holds the page's pan, zoom and rotate state; clear replaces it with a new instance.
     */
    private PageTouchUtils pageUtils = new PageTouchUtils();
    /**
     * Entries after actionIndex are undone actions that nextStep can bring back. refreshActionList
     * and clear assign a new list here, so a list returned earlier by getActionList is then no
     * longer the one Page uses.
     */
    private List<BaseAction> actions = new ArrayList<>();
    /**
     * Per-type counts kept in step with the history: incremented on add, decremented on delete and
     * for each entry dropped from the undone tail.
     */
    private ActionCount actionCount = new ActionCount();
    /**
     * Copy-on-write lists give each iteration a snapshot, so iterating never throws
     * ConcurrentModificationException while entries are added or removed meanwhile.
     */
    private final List<MP4PlayerParams> uimp4Params = new CopyOnWriteArrayList<>();
    private final List<MP3PlayerParams> uimp3Params = new CopyOnWriteArrayList<>();
    private final List<VVTagParams> vvTagParams = new CopyOnWriteArrayList<>();
    private final List<WidgetParams> widgetParams = new CopyOnWriteArrayList<>();

    /**
     * Project-supplied items, kept apart from the lists above until joinProjectVideo,
     * joinProjectVVTags or joinProjectWidget merges them in.
     */
    private MP4PlayerParams videoFromProject;
    private List<VVTagParams> vvTagsFromProject;
    private List<WidgetParams> widgetFromProject;

    /**
     * Index of the last applied action; -1 means none is applied and draw renders nothing.
     */
    private int actionIndex = -1;

    private int pdfIndex;

    /**
     * 总的来说撤销和恢复两个方法核心是通过 actionIndex 这个标志来进行控制的
     */
    public void preStep() {
        // At -1 there is nothing left to undo.
        if (actionIndex == -1) {
            return;
        }
        // Any exception is printed and swallowed, and if it is thrown before the decrement the
        // cursor stays where it was.
        try {
            getAction(actionIndex).params().setSelected(false);
            getAction(actionIndex).hideImage();
            // Type 600001 is handled as a MarkAction that hideAction records after hiding its
            // target, so undoing the mark makes the target visible again.
            if (getAction(actionIndex).getActionType() == 600001) {
                getActionById(((MarkAction) getAction(actionIndex)).getMarkActionId())
                        .params().setVisible(true);
            }
            // Example: with three actions and the cursor at 2, one call leaves it at 1, so draw
            // shows only actions 0 and 1.
            actionIndex--;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextStep() {
        // At the last entry there is nothing left to redo.
        if (actionIndex == actions.size() - 1) {
            return;
        }
        actionIndex++;
        if (actionIndex > -1) {
            getAction(actionIndex).showImage();
        }
        // Redoing a mark hides its target again, the reverse of preStep.
        if (getAction(actionIndex).getActionType() == 600001) {
            getActionById(((MarkAction) getAction(actionIndex)).getMarkActionId())
                    .params().setVisible(false);
        }
    }

    public void addAction(BaseAction action) {
        // An action whose id is already in the history is ignored, so the same id is never added
        // twice.
        if (getActionById(action.getActionId()) != null) {
            return;
        }
        if (!action.isAvailable()) {
            return;
        }
        // Must run before the add so the new action follows the cursor. Example: five actions with
        // the cursor at 2 keep entries 0 to 2, the add makes four, and the cursor becomes 3.
        refreshActionList();
        actions.add(action);
        actionIndex = actions.size() - 1;
        actionCount.incrementAndGet(action.getActionType());
    }

    public void insertBefore(BaseAction action, BaseAction mark) {
        if (getActionById(action.getActionId()) != null) {
            return;
        }
        if (!action.isAvailable()) {
            return;
        }
        refreshActionList();
        // The mark must still be in the list after the trim; if it is not, indexOf gives -1 and
        // ArrayList.add throws IndexOutOfBoundsException.
        actions.add(actions.indexOf(mark), action);
        // The cursor moves to the end, so every entry, including those after the inserted one,
        // counts as applied.
        actionIndex = actions.size() - 1;
        actionCount.incrementAndGet(action.getActionType());
    }

    public BaseAction getAction(int index) {
        BaseAction baseAction = null;
        // An index past the end returns null; a negative index is not checked, so -1 reaches
        // ArrayList.get and throws.
        if (actions != null && index <= actions.size() - 1) {
            baseAction = actions.get(index);
        }
        return baseAction;
    }

    public BaseAction getActionById(String actionId) {
        BaseAction baseAction = null;
        // Linear scan that returns the first action with an equal id, or null when there is none.
        for (BaseAction temp : actions) {
            if (temp.getActionId().equals(actionId)) {
                baseAction = temp;
                break;
            }
        }
        return baseAction;
    }

    public List<BaseAction> getActionList() {
        return actions;
    }

    public int actionSize() {
        return actions.size();
    }

    public int actionSize(int ActionType) {
        // Read from the per-type counter rather than by scanning the list.
        return actionCount.get(ActionType);
    }

    public void hideAction(BaseAction action) {
        // Hiding is recorded as a new MarkAction history entry so preStep can undo it; the target
        // itself stays in the history.
        refreshActionList();
        action.params().setVisible(false);
        addAction(new MarkAction(1, action.getActionId()));
    }

    public void deleteAction(BaseAction action) {
        if (action != null) {
            refreshActionList();
            // Removal is outright and not recorded, so undo cannot bring the action back. The
            // cursor then moves to the last entry, which makes every remaining action applied.
            actions.remove(action);
            actionIndex = actions.size() - 1;
            actionCount.decrementAndGet(action.getActionType());
        }
    }

    public void deleteAction(String actionId) {
        BaseAction action = getActionById(actionId);
        if (action != null) {
            refreshActionList();
            actions.remove(action);
            actionIndex = actions.size() - 1;
            actionCount.decrementAndGet(action.getActionType());
        }
    }

    public void setActionIndex(int idx) {
        actionIndex = idx;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    /**
     * 丢弃 actionIndex 之后已撤销的 action，使后续新增的 action 接在当前位置之后
     */
    private void refreshActionList() {
        // Only trims when some entries are undone.
        if (actionIndex < actions.size() - 1) {
            // With the cursor at -1 every entry is undone, so the list and the counter both start
            // over.
            if (actionIndex == -1) {
                actions = new ArrayList<>();
                actionCount = new ActionCount();
            } else {
                // Must run before the sublist copy because it reads the entries about to be
                // dropped. Example: five entries with the cursor at 1 decrement the counts for
                // entries 2, 3 and 4.
                refreshActionCount();
                actions = new ArrayList<>(actions.subList(0, actionIndex + 1));
            }
            actionIndex = actions.size() - 1;
        }
    }

    private void refreshActionCount() {
        for (int i = actionIndex + 1; i < actions.size(); i++) {
            actionCount.decrementAndGet(actions.get(i).getActionType());
        }
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i <= actionIndex; i++) {
            // The list can shrink below the cursor, for example after clearExceptImage removes
            // entries without moving actionIndex, so the cursor is clamped here and the loop
            // stops.
            if (i > actions.size() - 1) {
                actionIndex = actions.size() - 1;
                break;
            }
            BaseAction action = actions.get(i);
            // Hidden actions stay in the history but are not drawn.
            if (!action.params().isVisible()) {
                continue;
            }
            // The listed types are cast to their own classes and drawn by them, Pen through
            // pointsTranslate; every other type uses its own draw.
            switch (action.getActionType()) {
                case 100004:
                    Pen pen = (Pen) action;
                    pen.pointsTranslate(canvas);
                    break;
                case 202001: // 游标卡尺
                    VernierCaliper vernierCaliper = (VernierCaliper) action;
                    vernierCaliper.draw(canvas);
                    break;
                case 202002:
                    Ruler ruler = (Ruler) action;
                    ruler.draw(canvas);
                    break;
                case 202003:
                    Compass compass = (Compass) action;
                    compass.draw(canvas);
                    break;
                case 200027:
                    Protractor protractor = (Protractor) action;
                    protractor.draw(canvas);
                    break;
                default:
                    action.draw(canvas);
                    break;
            }
        }
    }

    /**
     * Same pass as draw(Canvas), except that the default branch also passes the project to the
     * action.
     */
    public void draw(Canvas canvas, Project project) {
        for (int i = 0; i <= actionIndex; i++) {
            if (i > actions.size() - 1) {
                actionIndex = actions.size() - 1;
                break;
            }
            BaseAction action = actions.get(i);
            if (!action.params().isVisible()) {
                continue;
            }
            switch (action.getActionType()) {
                case 100004:
                    Pen pen = (Pen) action;
                    pen.pointsTranslate(canvas);
                    break;
                case 202001: // 游标卡尺
                    VernierCaliper vernierCaliper = (VernierCaliper) action;
                    vernierCaliper.draw(canvas);
                    break;
                case 202002:
                    Ruler ruler = (Ruler) action;
                    ruler.draw(canvas);
                    break;
                case 202003:
                    Compass compass = (Compass) action;
                    compass.draw(canvas);
                    break;
                case 200027:
                    Protractor protractor = (Protractor) action;
                    protractor.draw(canvas);
                    break;
                default:
                    action.draw(canvas, project);
                    break;
            }
        }
    }

    public void clear() {
        // A new PageTouchUtils reads the flags from Config again, so earlier movable, scalable or
        // rotatable calls are discarded, and its scale lock starts out locked.
        pageUtils = new PageTouchUtils();
        actions = new ArrayList<>();
        actionIndex = -1;
        actionCount = new ActionCount();
        uimp4Params.clear();
        uimp3Params.clear();
        vvTagParams.clear();
        widgetParams.clear();
        restoreTransParams();
    }

    public void clearExceptImage() {
        Iterator<BaseAction> it = actions.iterator();
        while (it.hasNext()) {
            BaseAction action = it.next();
            // Keeps only actions of type 300001; actionIndex is left as it was and draw clamps it
            // on its next pass.
            if (action.getActionType() != 300001) {
                it.remove();
            }
        }
        restoreTransParams();
    }

    public void clearAllLines() {
        Iterator<BaseAction> it = actions.iterator();
        while (it.hasNext()) {
            BaseAction action = it.next();
            // Removes every action whose type code is numerically at or below 100005.
            if (action.getActionType() <= 100005) {
                it.remove();
            }
        }
        restoreTransParams();
    }

    public Matrix pageMultiTouchMove(float x1, float y1, float x2, float y2) {
        // Returns null on the first event of a gesture; after that, each step matrix is passed to
        // every action, including undone ones.
        Matrix currMatrix = pageUtils.pageMultiTouchMove(x1, y1, x2, y2);
        if (currMatrix != null) {
            for (BaseAction action : actions) {
                action.pageMultiDrag(currMatrix);
            }
        }
        return currMatrix;
    }

    public void pageMultiTouchUp() {
        // Returns the whole gesture's matrix, and only when a multi-touch gesture was in progress.
        Matrix matrix = pageUtils.pageMultiTouchUp();
        if (matrix != null) {
            for (BaseAction action : actions) {
                action.pageMultiDragUp(matrix);
            }
        }
    }

    public Matrix pageTouchMove(float x1, float y1) {
        Matrix currMatrix = pageUtils.pageTouchMove(x1, y1);
        if (currMatrix != null) {
            for (BaseAction action : actions) {
                action.pageDrag(currMatrix);
            }
        }
        return currMatrix;
    }

    public void pageTouchUp() {
        Matrix matrix = pageUtils.pageTouchUp();
        if (matrix != null) {
            for (BaseAction action : actions) {
                action.pageDragUp(matrix, false);
            }
        }
    }

    /**
     * Resets the pan and zoom state, then applies invert to every action as both a drag and a
     * drag-up, so passing the inverse of the transform the actions carry moves them back.
     */
    public void restitute(Matrix invert) {
        pageUtils.restoreTransParams();
        for (BaseAction action : actions) {
            action.pageDrag(invert);
            action.pageDragUp(invert, false);
        }
    }

    public void movable(boolean b) {
        pageUtils.movable(b);
    }

    public void lockScale() {
        pageUtils.lockScale();
    }

    public void unlockScale() {
        pageUtils.unlockScale();
    }

    public void scalable(boolean b) {
        pageUtils.scalable(b);
    }

    public void rotatable(boolean b) {
        pageUtils.rotatable(b);
    }

    public void onewaymovement(boolean b) {
        pageUtils.onewaymovement(b);
    }

    public Matrix getMatrix() {
        // Returns the live matrix that gestures keep updating, not a copy.
        return pageUtils.getMatrix();
    }

    public void setMatrix(Matrix matrix) {
        pageUtils.setMatrix(matrix);
    }

    public float getScale() {
        return pageUtils.getScale();
    }

    public void setScale(float scale) {
        pageUtils.setScale(scale);
    }

    public float getTranslateX() {
        return pageUtils.getTranslateX();
    }

    public void setTranslateX(float translateX) {
        pageUtils.setTranslateX(translateX);
    }

    public float getTranslateY() {
        return pageUtils.getTranslateY();
    }

    public void setTranslateY(float translateY) {
        pageUtils.setTranslateY(translateY);
    }

    private void restoreTransParams() {
        pageUtils.restoreTransParams();
    }

    public int getPdfIndex() {
        return pdfIndex;
    }

    public void setPdfIndex(int pdfIndex) {
        this.pdfIndex = pdfIndex;
    }

    public List<MP4PlayerParams> getUIMP4Params() {
        // Merges the project video in first, so this getter can change the list it returns.
        joinProjectVideo();

        return uimp4Params;
    }

    public List<MP4PlayerParams> copyUIMP4Params(boolean isWeb) {
        List<MP4PlayerParams> list = new ArrayList<>();
        // Stops at the first entry whose fromWebview matches, so the result holds at most one
        // entry, while countUIMP4Params counts every match.
        for (MP4PlayerParams mp4 : uimp4Params) {
            if (mp4.fromWebview == isWeb) {
                list.add(mp4);
                break;
            }
        }
        return list;
    }

    public void addMP4PlayerParams(List<MP4PlayerParams> list) {
        for (MP4PlayerParams params : list) {
            // Duplicates are not filtered here, unlike the project joins.
            uimp4Params.add(params);
        }
    }

    public void removeMP4PlayerParams(MP4PlayerParams mp4Params) {
        if (uimp4Params.contains(mp4Params)) {
            uimp4Params.remove(mp4Params);
        }
    }

    public void clearMP4PlayerParams() {
        uimp4Params.clear();
    }

    public int countUIMP4Params(boolean isWeb) {
        int count = 0;
        for (MP4PlayerParams mp4 : uimp4Params) {
            if (mp4.fromWebview == isWeb) {
                count++;
            }
        }
        return count;
    }

    public void setProjectVideo(MP4PlayerParams params) {
        videoFromProject = params;
    }

    /**
     * 把项目的视频加入到本地的视频列表中
     */
    private void joinProjectVideo() {
        if (videoFromProject != null) {
            // The equals check stops repeated getter calls from adding the project video again.
            if (uimp4Params.contains(videoFromProject)) {
                return;
            }
            uimp4Params.add(videoFromProject);
        }
    }

    public List<MP3PlayerParams> getUIMP3Params() {
        return uimp3Params;
    }

    public void clearMP3PlayerParams() {
        uimp3Params.clear();
    }

    public void addMP3PlayerParams(List<MP3PlayerParams> list) {
        for (MP3PlayerParams params : list) {
            uimp3Params.add(params);
        }
    }

    public List<VVTagParams> getVVTagParams() {

        // Merges the project tags first; getCurrentVVTagParams returns the list without merging.
        joinProjectVVTags();

        return vvTagParams;
    }

    public List<VVTagParams> getCurrentVVTagParams() {
        return vvTagParams;
    }

    public List<VVTagParams> copyVVTagParams() {
        List<VVTagParams> list = new ArrayList<>();
        // Shallow copy of every tag, with no filter.
        for (VVTagParams vvTag : vvTagParams) {
            list.add(vvTag);
        }
        return list;
    }

    public void addVVTagParams(List<VVTagParams> list) {
        for (VVTagParams params : list) {
            vvTagParams.add(params);
        }
    }

    public void removeVVTagParams(VVTagParams vvTagParams) {
        if (this.vvTagParams.contains(vvTagParams)) {
            this.vvTagParams.remove(vvTagParams);
        }
    }

    public void clearVVTagParams() {
        vvTagParams.clear();
    }

    public int countVVTagParams() {
        return vvTagParams.size();
    }

    public void setProjectVVTags(List<VVTagParams> params) {
        vvTagsFromProject = params;
    }

    /**
     * 加载项目中的VVTag到本地的 VVTag 列表中
     */
    private void joinProjectVVTags() {
        if (vvTagsFromProject == null) {
            return;
        }
        for (VVTagParams params : vvTagsFromProject) {
            // Null entries and entries already in the list are skipped, so repeated calls add
            // nothing new.
            if (params == null) {
                continue;
            }
            if (vvTagParams.contains(params)) {
                continue;
            }
            vvTagParams.add(params);
        }
    }

    public List<WidgetParams> getWidgetParams() {

        // Merges the project widgets first; getCurrentWidgetParams skips the merge.
        joinProjectWidget();

        return widgetParams;
    }

    public List<WidgetParams> getCurrentWidgetParams() {
        return widgetParams;
    }

    public List<WidgetParams> copyWidgetParams(boolean isWeb) {
        List<WidgetParams> list = new ArrayList<>();
        for (WidgetParams widgetParams : widgetParams) {
            // Stops at the first match, so the result holds at most one entry.
            if (widgetParams.fromWebview == isWeb) {
                list.add(widgetParams);
                break;
            }
        }
        return list;
    }

    public void addWidgetParams(List<WidgetParams> list) {
        for (WidgetParams params : list) {
            widgetParams.add(params);
        }
    }

    public void removeWidgetParams(WidgetParams widgetParams) {
        if (this.widgetParams.contains(widgetParams)) {
            this.widgetParams.remove(widgetParams);
        }
    }

    public void clearWidgetParamss() {
        widgetParams.clear();
    }

    public int countWidgetParams(boolean isWeb) {
        int count = 0;
        for (WidgetParams widgetParams : widgetParams) {
            if (widgetParams.fromWebview == isWeb) {
                count++;
            }
        }
        return count;
    }

    public void setProjectWidget(List<WidgetParams> params) {
        widgetFromProject = params;
    }

    private void joinProjectWidget() {
        if (widgetFromProject == null) {
            return;
        }
        for (WidgetParams params : widgetFromProject) {
            // Skips nulls and entries already present, so repeated calls never duplicate a widget.
            if (params == null) {
                continue;
            }
            if (widgetParams.contains(params)) {
                continue;
            }
            widgetParams.add(params);
        }
    }

}
