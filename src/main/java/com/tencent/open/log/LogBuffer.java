/*
 * Collects log strings in a concurrent queue while keeping a running character total, so callers
 * can check the size after each append. writeTo streams the queued text in insertion order through
 * a caller-supplied char array to two writers. writeTo does not remove entries; clear empties the
 * queue and resets the total.
 */
package com.tencent.open.log;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class LogBuffer
  implements Iterable<String>
{
  /**
   * The queue is unbounded, and its iterator is weakly consistent, so entries appended during
   * writeTo may or may not be written.
   */
  private ConcurrentLinkedQueue<String> entries = null;
  /**
   * Sum of the lengths of every appended entry, in chars, reset only by clear.
   */
  private AtomicInteger totalLength = null;

  public LogBuffer() {
    this.entries = new ConcurrentLinkedQueue<>();
    this.totalLength = new AtomicInteger(0);
  }

  public int getTotalLength() {
    return this.totalLength.get();
  }

  public int append(String entry)
  {
    // A null entry throws NullPointerException here, before anything is queued; appending "abc"
    // then "de" returns 3 and then 5.
    int entryLength = entry.length();
    this.entries.add(entry);
    return this.totalLength.addAndGet(entryLength);
  }

  // Copies all entries through the char buffer in full-buffer chunks to both writers, then flushes them.
  public void writeTo(Writer[] writers, char[] buffer)
    throws IOException
  {
    // Returns unless both writer slots exist and the buffer holds at least one char; a null slot
    // is then skipped.
    if ((writers == null) || (buffer == null) || (buffer.length == 0) || (writers.length < 2)) {
      return;
    }
    Writer firstWriter = writers[0];
    Writer secondWriter = writers[1];
    int bufferSize = buffer.length;
    int filled = 0;
    int remaining = bufferSize;
    Iterator<String> iterator = iterator();
    while (iterator.hasNext())
    {
      String entry = iterator.next();
      int left = entry.length();
      int start = 0;
      while (left > 0)
      {
        int count = left;
        // Copies only what fits: with a 4-char buffer and entries "abc" and "defgh", "d" completes
        // "abcd", which is written, then "efgh" fills and is written.
        if (remaining <= left)
          count = remaining;
        int end = start + count;
        entry.getChars(start, end, buffer, filled);
        remaining -= count;
        filled += count;
        left -= count;
        if (remaining == 0)
        {
          // Each writer's exception is swallowed, so one failing writer does not stop the other or
          // the rest of the copy.
          if (firstWriter != null)
          {
            try
            {
              firstWriter.write(buffer, 0, bufferSize);
            }
            catch (Exception ignored)
            {
            }

          }

          if (secondWriter != null)
          {
            try
            {
              secondWriter.write(buffer, 0, bufferSize);
            }
            catch (Exception ignored)
            {
            }

          }

          remaining = bufferSize;
          filled = 0;
        }
        start = end;
      }
    }
    // Writes only the filled prefix, so chars left over from earlier chunks are not emitted.
    if (filled > 0)
    {
      if (firstWriter != null)
      {
        try
        {
          firstWriter.write(buffer, 0, filled);
        }
        catch (Exception ignored)
        {
        }

      }

      if (secondWriter != null)
      {
        try
        {
          secondWriter.write(buffer, 0, filled);
        }
        catch (Exception ignored)
        {
        }

      }

    }

    if (firstWriter != null)
    {
      try
      {
        firstWriter.flush();
      }
      catch (Exception ignored)
      {
      }

    }

    if (secondWriter != null)
    {
      try
      {
        secondWriter.flush();
      }
      catch (Exception ignored)
      {
      }

    }
  }

  public void clear() {
    this.entries.clear();
    this.totalLength.set(0);
  }

  @Override
  public Iterator<String> iterator()
  {
    return this.entries.iterator();
  }
}
