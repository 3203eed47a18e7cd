// A simple update signal: a request flag that is read and cleared in one call.
class ThreadSafeUpdSignal                                     
{
static int          Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;        

     boolean         updRequired;

 synchronized void   setRequest()
                        {
                        updRequired = true;
                        }

          /**
           * Returns true once per pending request and clears it, so later calls return false until
           * setRequest is called again.
           */
          synchronized boolean    askAndReset()
                        {
                        if (updRequired)
                              {
                              updRequired = false;
                              return true;
                              }
                        else  return false;
                        }
     }
