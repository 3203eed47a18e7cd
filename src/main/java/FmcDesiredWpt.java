/**
 * Resolves an identifier typed on a control display unit into coordinates and hands them to the
 * page that asked for them. set records the calling page through addType, then tries route leg
 * identifiers, a four-letter airport code and a destination runway, and otherwise lets the navaid
 * and waypoint scanners fill the preallocated wpt array. A single match goes straight to add;
 * several are sorted by distance from a reference point, capped at 12 and shown on a
 * desired-waypoint page, where getCduSmall and getCduBig format the rows and select passes the
 * chosen entry to add. add routes the coordinates by addType into the route, alternate list, nav
 * data, VNAV targets or fix info, and returnToTargetPage restores the original page.
 */
class FmcDesiredWpt
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	static final int TY_WPT    =  1;

	static final int TY_NDB    =  2;
	
	static final int TY_VOR    =  3;
	static final int TY_VORDME =  4;
	static final int TY_VORTAC =  5;
	static final int TY_TACAN  =  6;
	static final int TY_DME    =  7;
	
	static final int TY_LOC    =  8;
	static final int TY_LOCDME =  9;
	static final int TY_ILS    = 10;
	static final int TY_ILSDME = 11;
	static final int TY_LDA    = 12;
	static final int TY_LDADME = 13;
	static final int TY_SDF    = 14;
	static final int TY_SDFDME = 15;
	
	static final int TY_ARPT   = 16;
	
	class Wpt
	{
		/**
		 * Candidate data; dist holds the whole-nautical-mile distance from the reference point and
		 * is filled only when several candidates must be sorted.
		 */
		float lat, lon;
		int type = TY_WPT;
		int freq, dist, elev;
		
		/**
		 * Copies every field by value, so entries can trade contents while the wpt array keeps the
		 * same objects.
		 */
		void copy( Wpt src )
		{
			lat  = src.lat;
			lon  = src.lon;
			type = src.type;
			freq = src.freq;
			dist = src.dist;
			elev = src.elev;
		}
	}
	
	/**
	 * All 350 entries are created in the constructor and reused by each search; only the first
	 * listLength entries are valid.
	 */
	Wpt wpt[] = new Wpt[350];
	String nameStr, reqNavStr = "";
	String downSelTxt = "";
	
	/**
	 * Meaning depends on addType: the route leg to insert at, or the fix info page number (1 to 3,
	 * anything else picks page 4).
	 */
	int legIdx;
	/**
	 * targPageOfPage keeps the sub-page the caller was on, so returnToTargetPage can put the
	 * display back where it was.
	 */
	int listLength, pageAmo, targCduPage, targPageOfPage, addType;
	
	/**
	 * cancel is checked and cleared in set once a list is built; isDestRwy marks a destination
	 * runway match so add builds a runway route point.
	 */
	boolean cancel, isDestRwy;
	
	boolean bad;
	
	ControlDisplayUnit cdu;
	StringBuilder sbSmall = new StringBuilder();
	StringBuilder sbBig   = new StringBuilder();
	
	Routes.RteBody rrb;
	
	boolean wasHold, wasCfw;
	
	FmcDesiredWpt( ControlDisplayUnit x )
	{
		cdu = x;
		
		for( int i=0; i<wpt.length; i++ )
		{
			wpt[i] = new Wpt();
		}
	}
	
	/**
	 * Hoare-style partition on dist that swaps contents through tmp and returns the first index of
	 * the right part; e.g. dists [5,1,3] with pivot 1 become [1,5,3] and the call returns 1.
	 */
	int partition( Wpt arr[], int left, int right )
	{
		int i = left, j = right;
		
		Wpt tmp = new Wpt();
		
		int pivot = arr[ (left + right) / 2 ].dist;
		
		while( i <= j ) {
			
			while( arr[i].dist < pivot ) i++;
			
			while( arr[j].dist > pivot ) j--;
			
			if( i <= j ) {
				
				tmp.copy( arr[i] );
				
				arr[i].copy( arr[j] );
				
				arr[j].copy( tmp );
				
				i++;
				j--;
			}
			
		}
		
		return( i );
	}
	
	/**
	 * Recursive quicksort, ascending by dist; continuing [1,5,3], the call on indices 1..2 pivots
	 * on 5 and swaps to give [1,3,5].
	 */
	void sort( Wpt arr[], int left, int right )
	{
		int index = partition( arr, left, right );
		
		if( left < (index - 1) ) {
			
			sort( arr, left, index - 1 );
		}
		
		if( index < right ) {
			
			sort( arr, index, right );
		}
	}
	
	/**
	 * sbSmall is built in set as '_' plus the name padded to 7 characters plus 17 underscores, 24
	 * characters in all; each call overwrites positions 7 to 13 with a 7-character type label,
	 * e.g. "_ABC___" becomes "_ABC___VOR____" followed by 10 underscores.
	 */
	String getCduSmall( int idx )
	{
		if( idx >= listLength ) {
			
			return( "________________________" );
			
		} else {
			
			switch( wpt[idx].type ) {
			
			case TY_NDB    : sbSmall.replace(  7, 14, "NDB____" ); break;
			
			case TY_VOR    : sbSmall.replace(  7, 14, "VOR____"   ); break;
			case TY_VORDME : sbSmall.replace(  7, 14, "VORDME_"   ); break;
			case TY_VORTAC : sbSmall.replace(  7, 14, "VORTAC_"   ); break;
			case TY_TACAN  : sbSmall.replace(  7, 14, "TACAN__"   ); break;
			case TY_DME    : sbSmall.replace(  7, 14, "DME____"   ); break;
			
			case TY_LOC    : sbSmall.replace(  7, 14, "LOC____"   ); break;
			case TY_LOCDME : sbSmall.replace(  7, 14, "LOCDME_"   ); break;
			case TY_ILS    : sbSmall.replace(  7, 14, "ILS____"   ); break;
			case TY_ILSDME : sbSmall.replace(  7, 14, "ILSDME_"   ); break;
			case TY_LDA    : sbSmall.replace(  7, 14, "LDA____"   ); break;
			case TY_LDADME : sbSmall.replace(  7, 14, "LDA/DME"); break;
			case TY_SDF    : sbSmall.replace(  7, 14, "SDF____"   ); break;
			case TY_SDFDME : sbSmall.replace(  7, 14, "SDF/DME"); break;
			
			// TY_WPT, TY_ARPT and any other type not listed show as WPT.
			default:         sbSmall.replace(  7, 14, "WPT____"   ); break;
			}
			
			return( sbSmall.toString() );
		}
	}
	
	String getCduBig( int idx )
	{
		// Rows past the list get a 24-underscore blank line, as in getCduSmall.
		if( idx >= listLength ) {
			
			return( "________________________" );
			
		} else {
			
			sbBig.delete( 0, sbBig.length() );
			
			// Every type numbered TY_VOR or above, TY_ARPT included, shows its frequency; a
			// five-digit freq such as 11530 becomes "115.30_", the same 7-character width as the
			// underscore prefix below.
			if( wpt[idx].type >= TY_VOR ) {
				
				sbBig.append( wpt[idx].freq ).insert( 3, '.' ).append( '_' );
				
				sbBig.append( Expression.cduLatLon17( wpt[idx].lat, wpt[idx].lon ) );
			}
			else {
				
				sbBig.append( "_______" ).append( Expression.cduLatLon17( wpt[idx].lat, wpt[idx].lon ) );
			}
			
			return( sbBig.toString() );
		}
	}
	
	/**
	 * Returns 0 when a fix was taken or a choice list is shown, 1 when the entry is rejected or
	 * the page state is missing, and 2 when nothing matched.
	 */
	int set( String name, int leg, Routes.RteBody body, int addTy, double refLa, double refLo )
	{
		isDestRwy = false;
		bad = false;
		wasCfw = false;
		
		if( cdu != null && cdu.page != null )
		{
			targPageOfPage = cdu.page.pgOfPages;
			addType = addTy;
			
			// addType picks the page to return to; 3 and any value not tested here fall into the
			// final branch and go to the fix info page.
			if( addType == 0 ) {
				
				rrb = body;
				legIdx = leg;
				targCduPage = ( cdu == Core.cduL ) ? CduHub.pgRteL : CduHub.pgRteR;
				
			} else if( addType == 1 ) {
				
				legIdx = leg;
				rrb = body;
				// Read before anything is added, so add can skip the FmcNg update for leg 3 when
				// the route already had a course-from leg.
				wasCfw = rrb.hasAnyCrsFrom( 2 );
				
				targCduPage = ( cdu == Core.cduL ) ? CduHub.pgLegsL : CduHub.pgLegsR;
				
			} else if( addType == 2 ) {
				
				legIdx = leg;
				rrb = body;
				targCduPage = CduHub.pgProgress13;
				
			} else if( addType == 6 ) {
				
				rrb = body;
				
				targCduPage = ( cdu == Core.cduL ) ? CduHub.pgNavDataL : CduHub.pgNavDataR;
				
			} else if( addType == 7 ) {
				
				legIdx = leg;
				rrb = body;
				targCduPage = ( Option.ngFmc ) ? CduHub.pgNavOptions : 
							  ( cdu == Core.cduL ) ? CduHub.pgNavDataL : CduHub.pgNavDataR;
				
			} else if( addType == 5 ) {
				
				rrb = body;
				
				targCduPage = ( cdu == Core.cduL ) ? CduHub.pgOffpathDesL : CduHub.pgOffpathDesR;
				
			} else if( addType == 8 ) {
				
				rrb = body;
				targCduPage = CduHub.pgVnavDes;
				
			} else { // fix info page
				
				legIdx = leg;
				rrb = body;
				
				targCduPage = ( cdu == Core.cduL ) ? CduHub.pgFixInfoL : CduHub.pgFixInfoR;
			}

			reqNavStr = "";
			nameStr = name.toString();
			downSelTxt = "";
			listLength = 0;
			pageAmo = 0;
			
			// Identifiers longer than 5 characters are rejected; this also keeps '_' plus the name
			// within the 7 columns used by getCduSmall.
			if( nameStr.length() > 5 )
			{
				rrb.pbpbStep = 0;
				return( 1 );
			}
			
			// Route, airport and runway lookups run for every addType except 7, and for addType 3
			// only on the NG FMC; addType 3 otherwise gets the airport-only check below.
			if( addType != 7 && ( addType != 3 || Option.ngFmc ) )
			{
				// see if name matches an active route waypoint identifier
				
				int count = rrb.legsAmo, i, idx=0;
				boolean matchesNavId = false;
				
				// Starts at leg 1 and stops at the first match, so an earlier leg wins and a fix
				// identifier match takes precedence over a nav identifier match.
				for( i=1; i<count && idx==0; i++ ) {
					
					if( rrb.leg[i].identStrFix.equals( nameStr ) ) {
						
						idx = i;
					}
				}
				
				for( i=1; i<count && idx==0; i++ ) {
					
					// Legs whose ctrFixLat equals 9f are not matched by nav identifier.
					if( rrb.leg[i].identStrReqNav.equals( nameStr ) && rrb.leg[i].ctrFixLat != 9f ) {
						
						idx = i;
						reqNavStr = nameStr.toString();
						matchesNavId = true;
					}
				}
				
				if( idx != 0 ) {
					
					wpt[0].type = TY_WPT;
					
					if( matchesNavId ) { // nav ID
						
						wpt[0].lat = rrb.leg[idx].ctrFixLat;
						wpt[0].lon = rrb.leg[idx].ctrFixLon;
						
						downSelTxt = nameStr.toString();
						
					} else { // fix ID
						
						wpt[0].lat = rrb.leg[idx].lat;
						wpt[0].lon = rrb.leg[idx].lon;
						
						downSelTxt = rrb.getWptScratchpadText( idx );
					}
					
					add( 0 );
					return( 0 );
				}
				
				// see if name matches an airport ICAO
	
				ScanArpt.Airport arpt = null;
				
				// Only four-character entries that do not start with "RW", 'i' or 'I' are looked
				// up as airport codes.
				if( nameStr.length() == 4 && ( !nameStr.startsWith( "RW" ) ) &&
												nameStr.charAt(0) != 'i' && nameStr.charAt(0) != 'I' )
				{
					arpt = ScanArpt.getInfoByIcao( nameStr );
				}
				
				if( arpt != null ) {
					
					wpt[0].lat = arpt.lat;
					wpt[0].lon = arpt.lon;
					wpt[0].elev = arpt.elev;
					wpt[0].type = TY_ARPT;
					
					add( 0 );
					return( 0 );
				}
	
				// see if name matches a runway number of the destination airport
				
				if( nameStr.length() >= 4 && nameStr.startsWith( "RW" ) && 
											 Calc.isNumeric( nameStr.charAt( 2 ) ) && 
											 Calc.isNumeric( nameStr.charAt( 3 ) ) && 
						( nameStr.length() == 4 ||
						( nameStr.length() == 5 && ( nameStr.charAt( 4 ) == 'R' ||
													 nameStr.charAt( 4 ) == 'L' ||
													 nameStr.charAt( 4 ) == 'C' || 
													 nameStr.charAt( 4 ) == 'T' ) ) ) )
				{
					// On the route and legs pages a runway entry is rejected once the destination
					// runway index is above 0.
					if( ( addType == 0 || addType == 1 ) && rrb.destRwyIdx > 0 )
					{
						rrb.pbpbStep = 0;
						return( 1 );
					}
					
					String destId = rrb.rteLink.sbDest.toString();
					
					// A destination identifier shorter than 4 characters or starting with 'b'
					// cannot be searched, so the entry is rejected.
					if( destId.length() < 4 || destId.charAt( 0 ) == 'b' )
					{
						rrb.pbpbStep = 0;
						return( 1 );
					}
					
					ScanRunway.RwyInfo r[] = ScanRunway.getInfo( destId );
					
					// "RW27L" becomes "27L", which must equal a runway string of the destination
					// exactly.
					String tStr = nameStr.substring( 2 );
					
					if( r == null ) {
						
						rrb.pbpbStep = 0;
						return( 1 ); // error searching RW?? in destination APxxxx
					}
					
					for( i=0; i<r.length; i++ ) {
						
						if( r[i].rwyStr.equals( tStr ) ) {
							
							wpt[0].lat = r[i].lat;
							wpt[0].lon = r[i].lon;
							wpt[0].type = TY_WPT;
							isDestRwy = true;
							
							add( 0 );
							return( 0 );
						}
					}
					
					rrb.pbpbStep = 0;
					return( 2 ); // no match RW?? in destination APxxxx
				}
			}
			else if( addType == 3 && nameStr.length() == 4 &&
					( !nameStr.startsWith( "RW" ) ) &&
					nameStr.charAt(0) != 'i' && nameStr.charAt(0) != 'I' )
			{
				ScanArpt.Airport arpt = ScanArpt.getInfoByIcao( nameStr );
				
				if( arpt != null )
				{
					wpt[0].lat = arpt.lat;
					wpt[0].lon = arpt.lon;
					wpt[0].type = TY_ARPT;
					
					add( 0 );
					return( 0 );
				}
			}
			
			// look for name in navigational equipment databases

			if( addType != 7 || legIdx < 50 )
			{
				// Each scanner receives this object; the only shown steps between the listLength
				// reset and its check below are these calls, so they fill wpt and listLength.
				ScanApp.setDesired( this );
			}
			
			ScanVorDme.setDesired( this );
			
			// With addType 7 only approach and VOR/DME data are searched, and approaches only
			// while legIdx is below 50.
			if( addType != 7 )
			{
				ScanNdb.setDesired( this );
				ScanWpt.setDesired( this );
			}
			
			if( listLength == 0 )
			{
				// Same condition as the route search above, the only case in which rrb is read
				// there.
				if( addType != 7 && ( addType != 3 || Option.ngFmc ) )
				{
					rrb.pbpbStep = 0;
				}
				
				return( 2 ); // no matching fixes
			}
			
			if( listLength == 1 )
			{
				add( 0 );
				return( 0 );
			}

			// sort list by distance
			
			for

			( int i=0; i<listLength; i++ ) { wpt[i].dist = (int) Calc.orthodromicDistNm( refLa, refLo, wpt[i].lat, wpt[i].lon ); }
			
			// Sorting happens before the cap, so the 12 kept entries are the nearest ones.
			sort( wpt, 0, listLength - 1 );
			
			if( listLength > 12 ) {
				
				listLength = 12;
			}
			
			// Up to 6 entries fit one page and 7 to 12 need two; e.g. 8 candidates give pageAmo 2.
			pageAmo = ( listLength < 7 ) ? 1 : 2;
			
			sbSmall.delete( 0, sbSmall.length() ).append( '_' ).append( nameStr );
			
			while( sbSmall.length() < 7 ) {
				
				sbSmall.append( '_' );
			}
			
			sbSmall.append( "_________________" );

			// if canceled, reset flag and stay on the current page
			
			if( cancel )
			{
				cancel = false; // reset flag
				return( 0 );
			}
			
			// go to fmc-specific desired waypoint page
			
			if( cdu.page == CduHub.pg[targCduPage])
			{
				// The list page opens only if the display still shows the page that started the
				// search.
				cdu.page = CduHub.pg[ ( cdu == Core.cduL ) ? CduHub.pgDesiredWptL : CduHub.pgDesiredWptR ];
				
				cdu.page.pgOfPages = 1;
				
				CduHub.sendGlobPageStats();
				
				cdu.page.processAll();
			}
			
			return( 0 );
		}
		
		// Reached only when cdu or its page is null; the message tells which.
		if( cdu == null ) {
			System.out.println( "FMC DES cdu null" );
		} else
		if( cdu.page == null ) {
			System.out.println( "FMC DES cdu.page null" );
		}
		
		return( 1 );
	}
	
	void add( int idx )
	{
		wasHold = false;
		
		// pbpbStep counts down a two-fix entry: step 2 stores the first fix, step 1 the second,
		// and step 0 means a normal insertion.
		if( addType == 0 || addType == 1 ) {
			
			if( rrb.pbpbStep == 2 )
			{
				rrb.pbpbStep = 1;
				
				rrb.pbpbLa1 = wpt[idx].lat;
				rrb.pbpbLo1 = wpt[idx].lon;
				
				rrb.pbpbFixName = nameStr.toString();
				rrb.pbpbNavName = reqNavStr.toString();
				
				// 4 sec. for PB/PB entry
				
				cdu.setBlankTime( 4000 );
			}
			else if( rrb.pbpbStep == 1 )
			{
				rrb.pbpbStep = 0;
				
				rrb.pbpbLa2 = wpt[idx].lat;
				rrb.pbpbLo2 = wpt[idx].lon;
			}
			else
			{
				RouteWpt w = new RouteWpt();
				
				// A destination runway match becomes a route point with rteType 'c' and reserved
				// 'D'; the flag is cleared so it applies to one insertion only.
				if( isDestRwy )
				{
					isDestRwy = false;
					
					w.rteType = 'c';
					w.reserved = 'D';
				}
				
				w.lat  = wpt[idx].lat;
				w.lon  = wpt[idx].lon;
				w.identStrFix = nameStr.toString();
				
				if( reqNavStr.length() != 0 ) {
					
					w.identStrReqNav = reqNavStr.toString();
				}
				
				w.wptCol41 = '_';
				
				// The hold request is read before addWpt runs; if set, the hold page opens below
				// and select then skips returnToTargetPage.
				wasHold = rrb.isHoldRequest;
				rrb.addWpt( legIdx, w );
				
				if( rrb == Routes.rteBody0 ) {
					
					// For the first route body every insertion triggers FmcNg.set except at leg 3
					// when set found a course-from leg.
					if( !(legIdx == 3 && wasCfw) ) {
						
						FmcNg.set( 2, legIdx );
					}
				}
				
				if( wasHold )
				{
					cdu.selectCduPage( CduHub.pg[ cdu == Core.cduL ? CduHub.pgHoldL : CduHub.pgHoldR ], 0 );
				}
			}
			
		} else if( addType == 2 ) {
			
			if( rrb.pbpbStep == 2 ) {
				
				// Both fixes are stored only while an alternate search is running; otherwise the
				// step resets and the display returns to the target page.
				if( FmcProgress1.altnWptSearchBusy ) {
					
					rrb.pbpbStep = 1;
					
					rrb.pbpbLa1 = wpt[idx].lat;
					rrb.pbpbLo1 = wpt[idx].lon;

					rrb.pbpbFixName = nameStr.toString();
					
					cdu.setBlankTime( 4000 );
					
				} else {
					
					rrb.pbpbStep = 0;
					
					cdu.page.pgOfPages = 1;
					
					cdu.page = CduHub.pg[ targCduPage ];
					
					CduHub.sendGlobPageStats();
					
					cdu.page.processAll();
				}
				
			} else if( rrb.pbpbStep == 1 ) {
				
				if( FmcProgress1.altnWptSearchBusy ) {
					
					rrb.pbpbLa2 = wpt[idx].lat;
					rrb.pbpbLo2 = wpt[idx].lon;
				}
				
				rrb.pbpbStep = 0;
				
				cdu.page.pgOfPages = 1;
				
				cdu.page = CduHub.pg[ targCduPage ];
				
				CduHub.sendGlobPageStats();
				
				cdu.page.processAll();
				
			} else {
				
				// place/bearing/distance entry
				
				if( rrb.pbdRequestedDst > 0.0 ) {
					
					if( FmcProgress1.altnWptSearchBusy ) {
						
						Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance();
						
						if( InertialReference.hdgRefMag ) {
							
							// Turns magnetic bearing to true by adding magvar, converted from
							// degrees to radians and divided by 10; adding 2π before the modulo
							// keeps the result non-negative, e.g. 0.1 + 2π - 0.2 gives about 6.18.
							rrb.pbdRequestedBrg =
							( rrb.pbdRequestedBrg + 6.2831854820251465 + Calc.getMagvar( wpt[idx].lat, wpt[idx].lon ) * 0.017453292F / 10f ) % 6.2831854820251465;
						}
						
						p.precise( wpt[idx].lat, wpt[idx].lon, rrb.pbdRequestedBrg, rrb.pbdRequestedDst );
						
						if( nameStr.length() > 3 ) {
							
							// The new alternate is named from the first 3 characters plus "00",
							// e.g. "ABCDE" becomes "ABC00".
							nameStr = nameStr.substring( 0, 3 );
						}
						
						nameStr = nameStr + "00";
						
						// go back to target fmc page
						
						cdu.page = CduHub.pg[ targCduPage ];
						
						FmcProgress1.addDirToAltn( nameStr, (float) p.lat, (float) p.lon );
						
					} else {
						
						// go back to target fmc page
						
						cdu.page = CduHub.pg[ targCduPage ];
					}
					
					// Clears the pending distance so the next selection is treated as a plain fix.
					rrb.pbdRequestedDst = 0.0;
					
				} else {
					
					cdu.page = CduHub.pg[ targCduPage];
					
					// add alternate waypoint
					
					FmcProgress1.addDirToAltn( nameStr, wpt[idx].lat, wpt[idx].lon );
				}
				
				FmcProgress1.altnWptSearchBusy = false;
				
				cdu.page.pgOfPages = 1;
				
				CduHub.sendGlobPageStats();
				
				cdu.page.processAll();
			}
			
		} else if( addType == 6 ) {
			
			// go back to target page
			
			cdu.page = CduHub.pg[ targCduPage ];
			
			// Chooses left or right nav data by comparing this object with FmcRte.desiredWptL.
			if( this == FmcRte.desiredWptL ) {
				
				FmcRefNavData.fmcL.setData( this, idx );
				
			} else {
				
				FmcRefNavData.fmcR.setData( this, idx );
			}
			
			cdu.page.pgOfPages = 1;
			
			CduHub.sendGlobPageStats();
			
			cdu.page.processAll();
			
		} else if( addType == 7 ) {
			
			// go back to target page
			
			cdu.page = CduHub.pg[ targCduPage ];
			
			FmcRefNavData.addData( this, idx, legIdx );
			
			cdu.page.pgOfPages = 1;
			
			CduHub.sendGlobPageStats();
			
			cdu.page.processAll();

		} else if( addType == 5 ) {
			
			cdu.page = CduHub.pg[ targCduPage ];
			
			// Marks the descent path point as entered by hand before storing and broadcasting it.
			FmcVnavDes.ofpaManEntry = true;
			FmcVnavDes.setOfpaNameAndCoordsByCdu( nameStr, wpt[idx].lat, wpt[idx].lon );
			
			// send new OFPA
			
			FmcVnavDes.sendGlobOfpa( 201 );
			
		} else if( addType == 8 ) {
			
			cdu.page = CduHub.pg[ targCduPage ];
			
			FmcVnavDes.vbTrgId  = nameStr;
			FmcVnavDes.vbTrgLat = wpt[idx].lat;
			FmcVnavDes.vbTrgLon = wpt[idx].lon;
			// The altitude comes from the value held in wantedVbTrgAlt.
			FmcVnavDes.vbTrgAlt = FmcVnavDes.wantedVbTrgAlt;
			
			FmcVnavDes.vbManual = true;
			
			FmcVnavDes.sendGlobVbTrg();
			
		} else { // fix info page
			
			FmcFixInfo.Page p =
							(legIdx == 1 ? FmcFixInfo.page1 : 
							(legIdx == 2 ? FmcFixInfo.page2 :
						    (legIdx == 3 ? FmcFixInfo.page3 : FmcFixInfo.page4)));
			
			if( rrb.pbpbStep == 2 )
			{
				// Fix info pages use the page's own search-busy flag where the progress branch
				// uses altnWptSearchBusy.
				if( p.ngWptSearchBusy ) {
					
					rrb.pbpbStep = 1;
					
					rrb.pbpbLa1 = wpt[idx].lat;
					rrb.pbpbLo1 = wpt[idx].lon;
					
					rrb.pbpbFixName = nameStr.toString();
					
				} else {
					
					rrb.pbpbStep = 0;
				}
			}
			else if( rrb.pbpbStep == 1 )
			{
				if( p.ngWptSearchBusy ) {
					
					rrb.pbpbLa2 = wpt[idx].lat;
					rrb.pbpbLo2 = wpt[idx].lon;
				}
				
				rrb.pbpbStep = 0;
			}
			else
			{
				if( rrb.pbdRequestedDst > 0.0 ) {
					
					char wptOrigin = 'w';
					
					if( p.ngWptSearchBusy ) {
						
						// display text: ident, bearing and distance in tenths
						
						int rad01 = Math.round( (float) rrb.pbdRequestedBrg * 10.0F / 0.017453292F );
						int dis01 = Math.round( (float) ( rrb.pbdRequestedDst * 10.0  * 3437.746770784939  ) );
						
						StringBuilder b = new StringBuilder();
						
						b.append( nameStr
								).append( Expression.hdg000( rad01 / 10 )
								).append( '.' ).append( rad01 % 10
								).append( '/' ).append( dis01 > 9999 ? dis01 / 10 : Expression.hdg000( dis01 / 10 )
								).append( '.' ).append( dis01 % 10 );
						
						Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
						
						// convert magnetic bearing to true
						
						if( InertialReference.hdgRefMag ) {
						
							rrb.pbdRequestedBrg =
							( rrb.pbdRequestedBrg + 6.2831854820251465 + Calc.getMagvar( wpt[idx].lat, wpt[idx].lon ) * 0.017453292F / 10f ) % 6.2831854820251465;
						}
						
						pbd.precise( wpt[idx].lat, wpt[idx].lon, rrb.pbdRequestedBrg, rrb.pbdRequestedDst );
						
						if( nameStr.length() > 3 )
						{
							nameStr = nameStr.substring( 0, 3 );
						}
						
						// The point is named from up to 3 characters, a dash and the digit for the
						// fix info page, e.g. "ABCD" on page 2 gives "ABC-" plus that digit.
						nameStr = nameStr + "-" + Expression.getDigitChar( legIdx );
						
						cdu.page = CduHub.pg[ targCduPage ];

						FmcFixInfo.setIdentAndCoordsByCdu( nameStr, b.toString(), (float) pbd.lat, (float) pbd.lon, legIdx, wptOrigin );
					}
					
					rrb.pbdRequestedDst = 0.0;
					// Both flags are cleared even when no point was sent, so a stale distance is
					// not reused.
					p.ngWptSearchBusy = false;
					
				} else {
					
					cdu.page = CduHub.pg[ targCduPage ];
					
					char wptOrigin = 'w';
					
					// Origin code for the fix: 'a' airport, 'v' VOR, 'y' VOR/DME or VORTAC, 'd'
					// for the DME-capable types; all others stay 'w'.
					switch( wpt[idx].type ) {
					
					case TY_ARPT : wptOrigin = 'a'; break;
					
					case TY_VOR  : wptOrigin = 'v'; break;
					
					case TY_VORDME :
					case TY_VORTAC : wptOrigin = 'y'; break;
					
					case TY_ILSDME :
					case TY_LOCDME :

					case TY_TACAN  :

					case TY_LDADME :
					case TY_SDFDME :
					case TY_DME    :
						
						wptOrigin = 'd'; break;
					}
					
					// The scratchpad text from a route match is shown if set found one; otherwise
					// the typed name is shown.
					FmcFixInfo.setIdentAndCoordsByCdu( nameStr, downSelTxt.isEmpty() ? nameStr : downSelTxt, wpt[idx].lat, wpt[idx].lon, legIdx, wptOrigin );
				}
			}
		}
	}
	
	void select( int idx )
	{
		// Indices outside the current list are ignored, so stale or blank rows do nothing.
		if( idx < listLength )
		{
			add( idx );
			
			if( !wasHold ) {
				
				returnToTargetPage();
			}
			
			wasHold = false;
			
			// Clearing the count makes every row blank and stops a second select from adding
			// again.
			listLength = 0;
		}
	}
	
	/**
	 * Returns to the page that started the search and redraws it.
	 */
	void lateCancel()
	{
		returnToTargetPage();
		cdu.page.processAll();
	}
	
	void returnToTargetPage()
	{
		cdu.page = CduHub.pg[ targCduPage ];
		// Restores the sub-page saved in set instead of resetting to 1 as add does.
		cdu.page.pgOfPages = targPageOfPage;
		
		CduHub.sendGlobPageStats();
	}
}
