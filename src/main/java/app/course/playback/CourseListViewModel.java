/*
 * Keeps the course list screen's state as LiveData: the loaded source list, the filtered list
 * shown to the user, the loading and error flags, the categories and the course dates. refresh
 * launches a CourseRefreshTask in a coroutine scope tied to this view model. filterCourses derives
 * filteredCourses from a list using the plain keyword, category and selectedDate fields, so
 * callers set those fields first and then call filterCourses.
 */
package app.course.playback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import java.util.Collections;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import top.brirotro.sp.nativeapp.model.Course;

public final class CourseListViewModel extends androidx.lifecycle.ViewModel {
   public final androidx.lifecycle.MutableLiveData sourceCourses;
   public final androidx.lifecycle.MutableLiveData filteredCourses;
   public final androidx.lifecycle.MutableLiveData loading;
   public final androidx.lifecycle.MutableLiveData errorState;
   public final androidx.lifecycle.MutableLiveData categories;
   /**
    * These are plain fields, not LiveData, so changing them shows nothing until filterCourses runs
    * again.
    */
   public String keyword;
   public String category;
   public String selectedDate;
   public final androidx.lifecycle.MutableLiveData courseDates;
   public long lastUpdate;

   public CourseListViewModel() {
      super();
      this.sourceCourses = new androidx.lifecycle.MutableLiveData(Collections.emptyList());
      this.filteredCourses = new androidx.lifecycle.MutableLiveData(Collections.emptyList());
      this.loading = new androidx.lifecycle.MutableLiveData(Boolean.FALSE);
      this.errorState = new androidx.lifecycle.MutableLiveData((Object) null);
      this.categories = new androidx.lifecycle.MutableLiveData(Collections.singletonList("全部"));
      this.keyword = "";
      // "全部" is the sentinel that turns category filtering off, and it is also the only initial
      // entry in categories.
      this.category = "全部";
      this.courseDates = new androidx.lifecycle.MutableLiveData(Collections.emptySet());
   }

   /**
    * When silent is true, loading is left as it is, so a background refresh does not touch that
    * flag.
    */
   public final void refresh(boolean silent) {
      if (!silent) {
         this.loading.setValue(Boolean.TRUE);
      }

      // Clears any earlier error before the new load starts.
      this.errorState.setValue((Object) null);
      // The scope is built once per view model under this lock and registered as a closeable under
      // this key. Later calls reuse it, and it is closed together with the view model.
      CoroutineScope scope = ViewModelKt.getViewModelScope(this);

      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CourseRefreshTask(this));
   }

   /**
    * A null argument re-filters the stored sourceCourses, or an empty list if none is set. Filters
    * run in the order category, date, keyword, and each builds a new list, so the input list is
    * only read.
    */
   public final void filterCourses(List courses) {
      if (courses == null) {
         courses = (List) this.sourceCourses.getValue();
         if (courses == null) {
            courses = Collections.emptyList();
         }
      }

      if (!Objects.equals(this.category, "全部")) {
         ArrayList byCategory = new ArrayList();
         Iterator iterator = courses.iterator();

         while (iterator.hasNext()) {
            Object item = iterator.next();
            if (Objects.equals(((Course) item).getCat(), this.category)) {
               byCategory.add(item);
            }
         }

         courses = byCategory;
      }

      // A null selectedDate means no date filter. Otherwise getDate must equal it exactly, so both
      // must use the same string format.
      if (this.selectedDate != null) {
         ArrayList byDate = new ArrayList();
         Iterator iterator = courses.iterator();

         while (iterator.hasNext()) {
            Object item = iterator.next();
            if (Objects.equals(((Course) item).getDate(), this.selectedDate)) {
               byDate.add(item);
            }
         }

         courses = byDate;
      }

      if (this.keyword.length() > 0) {
         // Matching ignores case under Locale.ROOT. A course is kept when TextMatch.contains
         // reports a match for its title, teacher or description.
         String needle = this.keyword.toLowerCase(Locale.ROOT);
         ArrayList matches = new ArrayList();
         Iterator iterator = courses.iterator();

         while (iterator.hasNext()) {
            Object item = iterator.next();
            Course course = (Course) item;
            String title = course.getTitle().toLowerCase(Locale.ROOT);
            if (!title.contains(needle) && !course.getTeacher().toLowerCase(Locale.ROOT).contains(needle) && !course.getDesc().toLowerCase(Locale.ROOT).contains(needle)) {
               continue;
            }

            matches.add(item);
         }

         courses = matches;
      }

      // LiveData.setValue must be called on the main thread, so filterCourses may only run there.
      this.filteredCourses.setValue(courses);
   }
}
