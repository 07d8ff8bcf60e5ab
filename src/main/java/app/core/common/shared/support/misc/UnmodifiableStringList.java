/*
 * Read-only view over a RawStringList: reads, size and iteration go straight to the delegate,
 * while every mutation path throws UnsupportedOperationException. Only a reference is kept, so
 * later changes to the delegate show through this view. RandomAccess marks indexed get as cheap,
 * which holds only as far as the delegate's get is cheap.
 */
package app.core.common.shared.support.misc;

import com.google.protobuf.ByteString;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableStringList extends AbstractList implements RawStringList, RandomAccess {
   public final RawStringList delegate;

   public UnmodifiableStringList(RawStringList delegate) {
      this.delegate = delegate;
   }


   @Override
   public List<?> getUnderlyingList() {
      return this.delegate.getUnderlyingList();
   }

   @Override
   public Object get(int index) {
      // The cast throws ClassCastException for any element the delegate's get returns that is not
      // a String.
      return (String) this.delegate.get(index);
   }

   @Override
   public Object getRaw(int index) {
      // Returns the element as the delegate stores it, with no conversion to String.
      return this.delegate.getRaw(index);
   }

   @Override
   public void addByteString(ByteString element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public RawStringList asUnmodifiableList() {
      // The view is already read-only, so it returns itself instead of wrapping again.
      return this;
   }

   @Override
   public Iterator<String> iterator() {
      return new Iterator() {
         private final Iterator<String> delegate;

         {
            // The delegate's iterator is taken when iterator() is called, so it reflects the
            // delegate's contents at that time.
            this.delegate = UnmodifiableStringList.this.delegate.iterator();
         }

         public boolean hasNext() {
            return this.delegate.hasNext();
         }

         public String next() {
            return this.delegate.next();
         }

         public void remove() {
            // Removal is refused so that the delegate cannot be changed through this view.
            throw new UnsupportedOperationException();
         }
      };
   }

   @Override
   public ListIterator<String> listIterator(int index) {
      return new ListIterator() {
         private final ListIterator<String> delegate;

         {
            // The iterator starts at the requested index, and range checking of index is left to
            // the delegate.
            this.delegate = UnmodifiableStringList.this.delegate.listIterator(index);
         }

         public boolean hasNext() {
            return this.delegate.hasNext();
         }

         public String next() {
            return this.delegate.next();
         }

         public boolean hasPrevious() {
            return this.delegate.hasPrevious();
         }

         public String previous() {
            return this.delegate.previous();
         }

         public int nextIndex() {
            return this.delegate.nextIndex();
         }

         public int previousIndex() {
            return this.delegate.previousIndex();
         }

         public void remove() {
            // remove, set and add all throw, so only navigation is allowed.
            throw new UnsupportedOperationException();
         }

         public void set(Object o) {
            throw new UnsupportedOperationException();
         }

         public void add(Object o) {
            throw new UnsupportedOperationException();
         }
      };
   }

   @Override
   public int size() {
      return this.delegate.size();
   }
}
