package com.norreza.android.util;
