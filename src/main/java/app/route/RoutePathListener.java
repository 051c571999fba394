/*
 * Declares five void callbacks for implementers; only the selection change passes a value.
 */
package app.route;

public interface RoutePathListener {
   void onEdit();

   void onMoveDownRequested();

   void onMoveUpRequested();

   void onRemove();

   void onSelectedChange(boolean selected);
}
